/*
 * Holds one image in several forms at once: full-size and thumbnail paths under three naming
 * pairs, an encoded string, an in-memory Bitmap, a local path, an edit flag, an upload marker, a
 * description, a count and a creation date. Each field is independent, so setting one path or the
 * bitmap never fills the others; callers must keep them in step themselves.
 */
package telnonia.com.cn.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageDetail implements Serializable{
	
	/**
	 * A primitive flag that starts false; its getter is isEdit and its setter is setEdit.
	 */
	private boolean isEdit;//是否编辑
	private String PhotoPath="";//原图
	private String PhotoPathMin="";//缩略图
	/**
	 * The image as encoded text, separate from photoBitMap; updating one does not change the
	 * other.
	 */
	private String photoBytes="";//编码字符串
	/**
	 * Holds a reference to the decoded image, so its pixel memory stays reachable for as long as
	 * this object does unless the field is set back to null.
	 */
	private Bitmap photoBitMap=null;//图片位图
	private String photoDir="";//图片路径
	private String PhotoId="";
	/**
	 * An upload marker kept as text, so checks on it are string comparisons.
	 */
	private String isupload="";
	/**
	 * A second full and thumbnail pair, alongside PhotoPath and PhotoPathMin and the photoMax and
	 * photoMin pair; the three pairs are stored separately.
	 */
	private String ImgUrl="";
	private String ImgUrlMin="";
	private String description="";
	/**
	 * Starts at 0 and changes only through setCount; nothing here increments it.
	 */
	private int count = 0;
	private String photoMin="";
	private String photoMax="";
	private String createDate="";
	private String id="";
	public String getPhotoMin() {
		return photoMin;
	}
	public void setPhotoMin(String photoMin) {
		this.photoMin = photoMin;
	}
	public String getPhotoMax() {
		return photoMax;
	}
	public void setPhotoMax(String photoMax) {
		this.photoMax = photoMax;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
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
	public String getPhotoBytes() {
		return photoBytes;
	}
	public void setPhotoBytes(String photoBytes) {
		this.photoBytes = photoBytes;
	}
	public Bitmap getPhotoBitMap() {
		return photoBitMap;
	}
	public void setPhotoBitMap(Bitmap photoBitMap) {
		this.photoBitMap = photoBitMap;
	}
	public String getPhotoDir() {
		return photoDir;
	}
	public void setPhotoDir(String photoDir) {
		this.photoDir = photoDir;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getImgUrlMin() {
		return ImgUrlMin;
	}
	public void setImgUrlMin(String imgUrlMin) {
		ImgUrlMin = imgUrlMin;
	}
	public String getPhotoId() {
		return PhotoId;
	}
	public void setPhotoId(String photoId) {
		PhotoId = photoId;
	}
	public String getIsupload() {
		return isupload;
	}
	public void setIsupload(String isupload) {
		this.isupload = isupload;
	}
	
}
