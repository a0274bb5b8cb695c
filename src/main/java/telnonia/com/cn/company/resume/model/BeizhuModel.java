/*
 * Holds one remark record inside a response envelope of code, msg, totalPage and data, reached as
 * getData().getRemarkMessage(). Every member is a plain field with a getter and setter. Nothing is
 * validated or computed, and nested objects stay null until set.
 */
package telnonia.com.cn.company.resume.model;

public class BeizhuModel {

    /**
     * Null until setData runs, so chained calls into the remark need a null check at each level.
     */
    private DataBean data;
    /**
     * A String, so compare it with equals rather than ==.
     */
    private String code;
    private String msg;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int totalPage;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static class DataBean {

        private RemarkMessageBean remarkMessage;

        public RemarkMessageBean getRemarkMessage() {
            return remarkMessage;
        }

        public void setRemarkMessage(RemarkMessageBean remarkMessage) {
            this.remarkMessage = remarkMessage;
        }

        public static class RemarkMessageBean {

            /**
             * Typed Object, so the stored value may be of any kind; callers must check or cast it
             * before use, and the same holds for id and updateDate.
             */
            private Object createDate;
            private Object id;
            /**
             * The int ids here, and source, default to 0, which cannot be told apart from an
             * explicit 0.
             */
            private int memId;
            private int myUserId;
            /**
             * The only text field of the remark; null until set.
             */
            private String notes;
            private int resId;
            private int source;
            private Object updateDate;

            public Object getCreateDate() {
                return createDate;
            }

            public void setCreateDate(Object createDate) {
                this.createDate = createDate;
            }

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public int getMemId() {
                return memId;
            }

            public void setMemId(int memId) {
                this.memId = memId;
            }

            public int getMyUserId() {
                return myUserId;
            }

            public void setMyUserId(int myUserId) {
                this.myUserId = myUserId;
            }

            public String getNotes() {
                return notes;
            }

            public void setNotes(String notes) {
                this.notes = notes;
            }

            public int getResId() {
                return resId;
            }

            public void setResId(int resId) {
                this.resId = resId;
            }

            public int getSource() {
                return source;
            }

            public void setSource(int source) {
                this.source = source;
            }

            public Object getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(Object updateDate) {
                this.updateDate = updateDate;
            }
        }
    }
}
