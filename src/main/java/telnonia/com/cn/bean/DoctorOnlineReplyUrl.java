/*
 * Holds one image attached to a reply as a full-size path and a thumbnail path, matching one entry
 * of the ImgList array shown below; both start as "" and are set independently.
 */
package telnonia.com.cn.bean;

public class DoctorOnlineReplyUrl {

	/**
	 * "ImgList": [
                {
                    "PhotoPath": "",
                    "PhotoPathMin": ""
                }
            ]
	 */
	private String PhotoPath = "";//原图
	private String PhotoPathMin = "";//缩略图
	
	public String getPhotoPath() {
		return PhotoPath;
	}
	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}
	public String getPhotoPathMin() {
		return PhotoPathMin;
	}
	public void setPhotoPathMin(String photoPathMin) {
		PhotoPathMin = photoPathMin;
	}
}
