/*
 * Holds one attachment's id and two image strings, bigPhoto and samllPhoto; the plain accessors
 * store and return values unchanged, so any field never set stays null.
 */
package telnonia.com.cn.bbs.model;

public class AttachmentsBean {
    private String bigPhoto;
    private String id;
    private String samllPhoto;

    public String getBigPhoto() {
        return bigPhoto;
    }

    public String getId() {
        return id;
    }

    public String getSamllPhoto() {
        return samllPhoto;
    }

    public void setBigPhoto(String bigPhoto) {
        this.bigPhoto = bigPhoto;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSamllPhoto(String samllPhoto) {
        this.samllPhoto = samllPhoto;
    }
}
