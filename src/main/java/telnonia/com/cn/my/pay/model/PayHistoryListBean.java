/*
 * Gson model of the order history response parsed in PayDao.getOrderList. The top level holds
 * code, msg and totalPage. A data object holds pager details and the list of resume orders, and
 * each order nests its own PayPackageBean. That nested class is a different class from
 * model.PayPackageBean, with id and displayName typed as Object and an extra appPrice. Gson fills
 * the private fields by name through reflection, so renaming a field breaks the mapping for that
 * key.
 */
package telnonia.com.cn.my.pay.model;

import java.util.List;

public class PayHistoryListBean {

    /**
     * When the key is missing, code and msg stay null; a numeric code in the JSON is read by Gson
     * into its string form.
     */
    private String code;
    private String msg;
    /**
     * Stays 0 when the response has no totalPage key; it is read independently of
     * pager.totalPages, so the two can differ.
     */
    private int totalPage;  //分页总页数

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Null when the response has no data object, and getData then returns null.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the pager and the order list; either can be null if its key is absent.
     */
    public static class DataBean {

        private PagerBean pager;
        /**
         * Null rather than an empty list when the key is missing.
         */
        private List<ResumeOrderListBean> resumeOrderList;

        public PagerBean getPager() {
            return pager;
        }

        public List<ResumeOrderListBean> getResumeOrderList() {
            return resumeOrderList;
        }

        public void setPager(PagerBean pager) {
            this.pager = pager;
        }

        public void setResumeOrderList(List<ResumeOrderListBean> resumeOrderList) {
            this.resumeOrderList = resumeOrderList;
        }

        /**
         * Mirrors the server's paging object field by field; the int fields stay 0 and the strings
         * null when their keys are absent.
         */
        public static class PagerBean {

            /**
             * Typed as Object, so Gson fills it with a generic Map, List, string, number or
             * boolean, whichever the JSON holds, and never with a typed bean.
             */
            private Object list;
            private String url;
            /**
             * pageNo and pageSize echo the request paging; with pageSize 6 and pageNo 2, begin and
             * end would be expected around items 7 to 12 if the server fills them that way.
             */
            private int pageNo;
            private int pageSize;
            private int step;
            private int begin;
            private int end;
            /**
             * totalPages and totalSize default to 0, which callers cannot tell apart from a real
             * empty history.
             */
            private int totalPages;
            private int totalSize;
            private String showAjaxPage;
            private String showPage;
            private String topShowPage;
            private String showUrlPage;

            public Object getList() {
                return list;
            }

            public String getUrl() {
                return url;
            }

            public int getPageNo() {
                return pageNo;
            }

            public int getPageSize() {
                return pageSize;
            }

            public int getStep() {
                return step;
            }

            public int getBegin() {
                return begin;
            }

            public int getEnd() {
                return end;
            }

            public int getTotalPages() {
                return totalPages;
            }

            public int getTotalSize() {
                return totalSize;
            }

            public String getShowAjaxPage() {
                return showAjaxPage;
            }

            public String getShowPage() {
                return showPage;
            }

            public String getTopShowPage() {
                return topShowPage;
            }

            public String getShowUrlPage() {
                return showUrlPage;
            }

            public void setList(Object list) {
                this.list = list;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setPageNo(int pageNo) {
                this.pageNo = pageNo;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public void setBegin(int begin) {
                this.begin = begin;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public void setTotalPages(int totalPages) {
                this.totalPages = totalPages;
            }

            public void setTotalSize(int totalSize) {
                this.totalSize = totalSize;
            }

            public void setShowAjaxPage(String showAjaxPage) {
                this.showAjaxPage = showAjaxPage;
            }

            public void setShowPage(String showPage) {
                this.showPage = showPage;
            }

            public void setTopShowPage(String topShowPage) {
                this.topShowPage = topShowPage;
            }

            public void setShowUrlPage(String showUrlPage) {
                this.showUrlPage = showUrlPage;
            }
        }

        /**
         * One purchased order; the dates arrive as plain strings and are never parsed here.
         */
        public static class ResumeOrderListBean {

            private int id;
            private int userId;
            private String beginDate;
            private String endDate;
            private String createDate;
            private String updateDate;
            /**
             * day and usedDay are both whole day counts taken straight from the JSON, with no
             * arithmetic done here.
             */
            private int day;
            private int typeId;
            /**
             * status and typeId are raw integers whose meanings are defined by the server, not by
             * this class.
             */
            private int status;
            private int usedDay;
            private int packageId;
            /**
             * orderId is a string, unlike the integer id above.
             */
            private String orderId;
            /**
             * Null when the order has no payPackage key.
             */
            private PayPackageBean payPackage;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public String getBeginDate() {
                return beginDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public int getDay() {
                return day;
            }

            public int getTypeId() {
                return typeId;
            }

            public int getStatus() {
                return status;
            }

            public int getUsedDay() {
                return usedDay;
            }

            public int getPackageId() {
                return packageId;
            }

            public String getOrderId() {
                return orderId;
            }

            public PayPackageBean getPayPackage() {
                return payPackage;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setBeginDate(String beginDate) {
                this.beginDate = beginDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUsedDay(int usedDay) {
                this.usedDay = usedDay;
            }

            public void setPackageId(int packageId) {
                this.packageId = packageId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setPayPackage(PayPackageBean payPackage) {
                this.payPackage = payPackage;
            }

            /**
             * Shares its name with model.PayPackageBean but is a separate nested type; it is not
             * Serializable and has appPrice.
             */
            public static class PayPackageBean {

                /**
                 * Typed as Object, so a numeric id comes back from Gson as a Double, and a JSON
                 * null leaves it null.
                 */
                private Object id;
                private int packageId;
                private String packageName;
                private int price;
                private int type;
                private int day;
                /**
                 * Also Object, so it may hold a string or null depending on the response.
                 */
                private Object displayName;
                /**
                 * appPrice is separate from price; both are plain ints copied from the JSON.
                 */
                private int appPrice;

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

                public int getDay() {
                    return day;
                }

                public Object getDisplayName() {
                    return displayName;
                }

                public int getAppPrice() {
                    return appPrice;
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

                public void setDay(int day) {
                    this.day = day;
                }

                public void setDisplayName(Object displayName) {
                    this.displayName = displayName;
                }

                public void setAppPrice(int appPrice) {
                    this.appPrice = appPrice;
                }
            }
        }
    }
}
