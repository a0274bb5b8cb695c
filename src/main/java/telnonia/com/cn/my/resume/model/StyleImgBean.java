/*
 * Wraps a code, a message and a list of DateBean image records. Each record holds an id, a user
 * id, a creation date string, three photo strings and an int photo type. Accessors pass values
 * through unchanged, so the list and the strings are null until set and the ints are 0.
 */
package telnonia.com.cn.my.resume.model;

import java.util.List;

public class StyleImgBean {

    private String code;
    private String msg;
    /**
     * The list field is named date, so its accessors are getDate/setDate even though each element
     * describes images.
     */
    private List<DateBean> date;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list or null, with no empty-list fallback.
     */
    public List<DateBean> getDate() {
        return date;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(List<DateBean> date) {
        this.date = date;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One image record. The photo, photoMax and photoMin strings are independent, and nothing
     * checks that any of them is set.
     */
    public static class DateBean {

        private String createDate;
        private int id;
        private int myUserId;
        private String photo;
        private String photoMax;
        private String photoMin;
        /**
         * Plain int, so an unset type reads 0 and cannot be told apart from an explicit 0.
         */
        private int photoType;

        public String getCreateDate() {
            return createDate;
        }

        public int getId() {
            return id;
        }

        public int getMyUserId() {
            return myUserId;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhotoMax() {
            return photoMax;
        }

        public String getPhotoMin() {
            return photoMin;
        }

        public int getPhotoType() {
            return photoType;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMyUserId(int myUserId) {
            this.myUserId = myUserId;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setPhotoMax(String photoMax) {
            this.photoMax = photoMax;
        }

        public void setPhotoMin(String photoMin) {
            this.photoMin = photoMin;
        }

        public void setPhotoType(int photoType) {
            this.photoType = photoType;
        }
    }
}
