/*
 * Holds one image entry (PhotoPathMin, PhotoPath, Photowidth and Photoheight), all Strings
 * defaulting to "". It is the element type of ZhiyouPostDetail's ImgList.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class ZhiyouPostUrl implements Serializable {
    private String PhotoPathMin = "";
    private String PhotoPath = "";
    /**
     * Photowidth and Photoheight are text, so they must be parsed before numeric use, and the ""
     * default fails to parse.
     */
    private String Photowidth = "";
    private String Photoheight = "";

    public String getPhotoPathMin() {
        return PhotoPathMin;
    }

    public void setPhotoPathMin(String photoPathMin) {
        PhotoPathMin = photoPathMin;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public String getPhotowidth() {
        return Photowidth;
    }

    public void setPhotowidth(String photowidth) {
        Photowidth = photowidth;
    }

    public String getPhotoheight() {
        return Photoheight;
    }

    public void setPhotoheight(String photoheight) {
        Photoheight = photoheight;
    }
}
