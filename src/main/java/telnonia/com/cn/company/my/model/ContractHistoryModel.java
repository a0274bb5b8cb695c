/*
 * Holds a paged contract-history reply. The outer object carries the status code, message and a
 * top-level page count; DataBean carries the paging state plus the current page's rows; each
 * ListBean is one contract record. All members are plain stored values and none is computed or
 * cross-checked, so totalPage at the top and totalPages inside DataBean can disagree without the
 * class noticing. No getter replaces null, so every String and the list can come back null.
 */
package telnonia.com.cn.company.my.model;

import java.util.List;

public class ContractHistoryModel {
    /**
     * code : 1
     * msg : string
     * data : {"pageSize":0,"pageNo":0,"begin":0,"end":0,"url":"string","totalPages":0,"totalSize":0,"showAjaxPage":"string","showPage":"string","topShowPage":"string","showUrlPage":"string","step":0,"list":[{"id":0,"memID":0,"memberType":0,"inputDate":"string","beginValidDate":"string","endValidDate":"string","saler":"string","salerTel":"string","signDate":"string","cancelFlag":0,"maxPosNum":0,"maxResumeNum":0,"maxPosNum_Name":"string","maxResumeNum_Name":"string","salerEmail":"string"}]}
     * totalPage : 0
     */

    private String code;
    /**
     * Null when the reply has no data object; callers should check it before reading paging fields
     * or the list.
     */
    private DataBean data;
    private String msg;
    /**
     * Independent of DataBean.totalPages; nothing here copies one into the other, so the caller
     * decides which one a screen reads.
     */
    private int    totalPage;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Unlike CompanyLoginModel.getMsg, this returns null as stored, so display code needs its own
     * fallback.
     */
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
     * Paging wrapper. Its int fields hold what the reply sent and read 0 when a key is missing, so
     * a totalPages of 0 cannot be told apart from an absent value. The String show* fields and url
     * are kept as text and never parsed here.
     */
    public static class DataBean {
        /**
         * pageSize : 0
         * pageNo : 0
         * begin : 0
         * end : 0
         * url : string
         * totalPages : 0
         * totalSize : 0
         * showAjaxPage : string
         * showPage : string
         * topShowPage : string
         * showUrlPage : string
         * step : 0
         * list : [{"id":0,"memID":0,"memberType":0,"inputDate":"string","beginValidDate":"string","endValidDate":"string","saler":"string","salerTel":"string","signDate":"string","cancelFlag":0,"maxPosNum":0,"maxResumeNum":0,"maxPosNum_Name":"string","maxResumeNum_Name":"string","salerEmail":"string"}]
         */

        private int        pageSize;
        private int        pageNo;
        private int        begin;
        private int        end;
        private String     url;
        private int        totalPages;
        private int        totalSize;
        private String     showAjaxPage;
        private String     showPage;
        private String     topShowPage;
        private String     showUrlPage;
        private int        step;
        /**
         * Rows of the current page only; null if never set and possibly empty, so loops should
         * guard against both before iterating.
         */
        private List<ListBean> list;

        public int getBegin() {
            return begin;
        }

        public int getEnd() {
            return end;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it are seen by every
         * holder of this DataBean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getShowAjaxPage() {
            return showAjaxPage;
        }

        public String getShowPage() {
            return showPage;
        }

        public String getShowUrlPage() {
            return showUrlPage;
        }

        public int getStep() {
            return step;
        }

        public String getTopShowPage() {
            return topShowPage;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public String getUrl() {
            return url;
        }

        public void setBegin(int begin) {
            this.begin = begin;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        /**
         * Stores the reference as given; a later call replaces the whole page rather than
         * appending to it.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setShowAjaxPage(String showAjaxPage) {
            this.showAjaxPage = showAjaxPage;
        }

        public void setShowPage(String showPage) {
            this.showPage = showPage;
        }

        public void setShowUrlPage(String showUrlPage) {
            this.showUrlPage = showUrlPage;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public void setTopShowPage(String topShowPage) {
            this.topShowPage = topShowPage;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * One contract row. Dates stay as Strings in whatever format the reply uses, so ordering
         * or range checks need parsing elsewhere. maxPosNum and maxResumeNum are int counts, each
         * paired with a separate String _Name field that is stored on its own and not derived from
         * the number.
         */
        public static class ListBean {
            /**
             * id : 0
             * memID : 0
             * memberType : 0
             * inputDate : string
             * beginValidDate : string
             * endValidDate : string
             * saler : string
             * salerTel : string
             * signDate : string
             * cancelFlag : 0
             * maxPosNum : 0
             * maxResumeNum : 0
             * maxPosNum_Name : string
             * maxResumeNum_Name : string
             * salerEmail : string
             */

            private int    id;
            /**
             * Spelled memID with a capital D, unlike memId in the other models; a mapper that
             * binds by field name relies on this exact spelling, so renaming it would leave the
             * value at 0.
             */
            private int    memID;
            private int    memberType;
            private String inputDate;
            private String beginValidDate;
            private String endValidDate;
            private String saler;
            private String salerTel;
            private String signDate;
            /**
             * Int flag kept as received; this class gives its values no meaning and does no range
             * check.
             */
            private int    cancelFlag;
            private int    maxPosNum;
            private int    maxResumeNum;
            /**
             * The underscore names follow the reply keys; like memID, they must keep this spelling
             * for name-based binding.
             */
            private String maxPosNum_Name;
            private String maxResumeNum_Name;
            private String salerEmail;

            public String getBeginValidDate() {
                return beginValidDate;
            }

            public int getCancelFlag() {
                return cancelFlag;
            }

            public String getEndValidDate() {
                return endValidDate;
            }

            public int getId() {
                return id;
            }

            public String getInputDate() {
                return inputDate;
            }

            public int getMaxPosNum() {
                return maxPosNum;
            }

            public String getMaxPosNum_Name() {
                return maxPosNum_Name;
            }

            public int getMaxResumeNum() {
                return maxResumeNum;
            }

            public String getMaxResumeNum_Name() {
                return maxResumeNum_Name;
            }

            public int getMemID() {
                return memID;
            }

            public int getMemberType() {
                return memberType;
            }

            public String getSaler() {
                return saler;
            }

            public String getSalerEmail() {
                return salerEmail;
            }

            public String getSalerTel() {
                return salerTel;
            }

            public String getSignDate() {
                return signDate;
            }

            public void setBeginValidDate(String beginValidDate) {
                this.beginValidDate = beginValidDate;
            }

            public void setCancelFlag(int cancelFlag) {
                this.cancelFlag = cancelFlag;
            }

            public void setEndValidDate(String endValidDate) {
                this.endValidDate = endValidDate;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setInputDate(String inputDate) {
                this.inputDate = inputDate;
            }

            public void setMaxPosNum(int maxPosNum) {
                this.maxPosNum = maxPosNum;
            }

            public void setMaxPosNum_Name(String maxPosNum_Name) {
                this.maxPosNum_Name = maxPosNum_Name;
            }

            public void setMaxResumeNum(int maxResumeNum) {
                this.maxResumeNum = maxResumeNum;
            }

            public void setMaxResumeNum_Name(String maxResumeNum_Name) {
                this.maxResumeNum_Name = maxResumeNum_Name;
            }

            public void setMemID(int memID) {
                this.memID = memID;
            }

            public void setMemberType(int memberType) {
                this.memberType = memberType;
            }

            public void setSaler(String saler) {
                this.saler = saler;
            }

            public void setSalerEmail(String salerEmail) {
                this.salerEmail = salerEmail;
            }

            public void setSalerTel(String salerTel) {
                this.salerTel = salerTel;
            }

            public void setSignDate(String signDate) {
                this.signDate = signDate;
            }
        }
    }
}
