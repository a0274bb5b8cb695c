/*
 * Holds a paged notification response, made up of code, msg, totalPage and a list of
 * SystemNotifyBean rows, with plain accessors. Unlike the other list beans, no getter or setter
 * here replaces null with "", so every String field and the list itself can come back null.
 */
package telnonia.com.cn.message.model;

import java.util.List;

/**
 * 消息通知
 */

public class SystemNotifyListBean {
    private String code;
    private String msg;
    /**
     * Page count; reads 0 when never set.
     */
    private int totalPage;
    /**
     * Can be null when no list was set.
     */
    private List<SystemNotifyBean> data;

    public String getCode() {
        return code;
    }

    public List<SystemNotifyBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<SystemNotifyBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One notification; createDate is numeric and status is a String rather than an int flag.
     */
    public static class SystemNotifyBean {
        /**
         * Held as a long; reads 0 when never set.
         */
        private long createDate;
        private int id;
        private String imgPath;
        private String linkUrl;
        private String status;
        private String subTitle;
        private String title;

        public long getCreateDate() {
            return createDate;
        }

        public int getId() {
            return id;
        }

        public String getImgPath() {
            return imgPath;
        }

        /**
         * Returned as stored, possibly null.
         */
        public String getLinkUrl() {
            return linkUrl;
        }

        public String getStatus() {
            return status;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
