/*
 * Carries the data of one video entry, such as titles, image and video references, price and
 * flags, through plain getters and setters. Unlike VideoBuyModle and VideoCourseModle, its getters
 * return fields unchanged, so unset Strings come back as null, and it does not implement
 * Serializable.
 */
package telnonia.com.cn.video.model;

public class VideoModle {

    private int deleteFlag;
    private String description;
    private String displayImage;
    private String displayVideo;
    private String id;
    /**
     * price and vipType are Integer, not int, so they can be null; assigning an unset getPrice()
     * or getVipType() result to an int throws NullPointerException when it is unboxed.
     */
    private Integer price;

    /**
     * sortIndex, deleteFlag and viewFlag are ints and read as 0 until set; nothing in this class
     * sorts or filters by them.
     */
    private int sortIndex;
    private String subTitle;
    private String title;
    private int viewFlag;
    private Integer vipType;
    private String websiteType;

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayImage() {
        return displayImage;
    }

    public String getDisplayVideo() {
        return displayVideo;
    }

    public String getId() {
        return id;
    }

    public Integer getPrice() {
        return price;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getViewFlag() {
        return viewFlag;
    }

    public Integer getVipType() {
        return vipType;
    }

    public String getWebsiteType() {
        return websiteType;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    public void setDisplayVideo(String displayVideo) {
        this.displayVideo = displayVideo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewFlag(int viewFlag) {
        this.viewFlag = viewFlag;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public void setWebsiteType(String websiteType) {
        this.websiteType = websiteType;
    }


}
