/*
 * Holds a response-style wrapper with a code, a message, a page count and a nested DataBean
 * payload. The payload carries a percentage number, a resume status string and a list of
 * BeingConsumedBean records. Each record holds dates as strings, day counts, ids and a nested
 * PayPackageBean with prices and a package name. All accessors pass values straight through, with
 * no defaults, so any missing object or list reads as null and each unset int reads as 0. A caller
 * walking from getData down to getPayPackage must check each level for null.
 */
package telnonia.com.cn.my.resume.model;

import java.util.List;

public class PerResumeBean {

    private String code;
    private DataBean data;
    private String msg;
    private int totalPage;

    public String getCode() {
        return code;
    }

    /**
     * Returns null when no payload was set, unlike CommPosBean, which supplies a fallback; callers
     * must check before reading into it.
     */
    public DataBean getData() {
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * The payload type. Its list and status string are null until set, and percentageCh is 0 until
     * set.
     */
    public static class DataBean {

        private List<BeingConsumedBean> beingConsumed;
        private int percentageCh;
        private String resumeStatus;

        /**
         * Returns the stored list or null. Nothing here substitutes an empty list.
         */
        public List<BeingConsumedBean> getBeingConsumed() {
            return beingConsumed;
        }

        public int getPercentageCh() {
            return percentageCh;
        }

        public String getResumeStatus() {
            return resumeStatus;
        }

        public void setBeingConsumed(List<BeingConsumedBean> beingConsumed) {
            this.beingConsumed = beingConsumed;
        }

        public void setPercentageCh(int percentageCh) {
            this.percentageCh = percentageCh;
        }

        public void setResumeStatus(String resumeStatus) {
            this.resumeStatus = resumeStatus;
        }

        /**
         * One record in the beingConsumed list. The date fields are kept as raw strings and never
         * parsed. Nothing ties the day count to usedDay or to the begin and end dates, so any
         * consistency between them depends on whoever sets the values.
         */
        public static class BeingConsumedBean {

            private String beginDate;
            private String createDate;
            /**
             * day and usedDay are independent ints. For example, day 30 with usedDay 45 is stored
             * without complaint, because no setter compares them.
             */
            private int day;
            private String endDate;
            private int id;
            private String orderId;
            private int packageId;
            /**
             * Null until set. Reading price data therefore needs a null check at this level as
             * well as at getData.
             */
            private PayPackageBean payPackage;
            private int status;
            private int typeId;
            private String updateDate;
            private int usedDay;
            private int userId;

            public String getBeginDate() {
                return beginDate;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getDay() {
                return day;
            }

            public String getEndDate() {
                return endDate;
            }

            public int getId() {
                return id;
            }

            public String getOrderId() {
                return orderId;
            }

            public int getPackageId() {
                return packageId;
            }

            /**
             * Returns the nested package object or null.
             */
            public PayPackageBean getPayPackage() {
                return payPackage;
            }

            public int getStatus() {
                return status;
            }

            public int getTypeId() {
                return typeId;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public int getUsedDay() {
                return usedDay;
            }

            public int getUserId() {
                return userId;
            }

            public void setBeginDate(String beginDate) {
                this.beginDate = beginDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setPackageId(int packageId) {
                this.packageId = packageId;
            }

            public void setPayPackage(PayPackageBean payPackage) {
                this.payPackage = payPackage;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setUsedDay(int usedDay) {
                this.usedDay = usedDay;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            /**
             * Price and package details for one record. The int fields default to 0, packageName
             * to null, and displayName and id are typed as Object.
             */
            public static class PayPackageBean {

                /**
                 * Both prices are whole ints, so any fractional amount cannot be held here, and an
                 * unset price reads as 0.
                 */
                private int appPrice;
                private int day;
                /**
                 * Typed as Object, so this field holds whatever value it is given. Callers must
                 * check the runtime type before casting, or a ClassCastException follows.
                 */
                private Object displayName;
                /**
                 * Also Object, separate from the int packageId below; the two ids are never
                 * compared or synchronised.
                 */
                private Object id;
                private int packageId;
                private String packageName;
                private int price;
                private int type;

                public int getAppPrice() {
                    return appPrice;
                }

                public int getDay() {
                    return day;
                }

                public Object getDisplayName() {
                    return displayName;
                }

                public Object getId() {
                    return id;
                }

                public int getPackageId() {
                    return packageId;
                }

                public String getPackageName() {
                    return packageName;
                }

                public int getPrice() {
                    return price;
                }

                public int getType() {
                    return type;
                }

                public void setAppPrice(int appPrice) {
                    this.appPrice = appPrice;
                }

                public void setDay(int day) {
                    this.day = day;
                }

                public void setDisplayName(Object displayName) {
                    this.displayName = displayName;
                }

                public void setId(Object id) {
                    this.id = id;
                }

                public void setPackageId(int packageId) {
                    this.packageId = packageId;
                }

                public void setPackageName(String packageName) {
                    this.packageName = packageName;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
