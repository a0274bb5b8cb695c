/*
 * Carries two lists inside a code, msg, totalPage and data envelope. One holds message templates,
 * each with an id, an owner memId, a name, memo text and an int flag. The other holds positions as
 * id and name pairs. The two lists are independent, and no code here joins a template to a
 * position. All members are bare getter and setter pairs with no checks.
 */
package telnonia.com.cn.company.resume.model;

import java.util.List;

public class CompanyEmailTemplete {

    private DataBean data;
    private String code;
    private String msg;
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
        /**
         * Setters store the list reference they receive and getters return that same reference, so
         * changes made through either side show in both; both lists are null until set.
         */
        private List<ModelListBean> modelList;
        private List<PosListBean> posList;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public void setModelList(List<ModelListBean> modelList) {
            this.modelList = modelList;
        }

        public List<PosListBean> getPosList() {
            return posList;
        }

        public void setPosList(List<PosListBean> posList) {
            this.posList = posList;
        }

        public static class ModelListBean {

            /**
             * Primitive ints default to 0 when unset, so 0 is indistinguishable from an explicit
             * value.
             */
            private int id;
            private int memId;
            private String modelMemo;
            private String modelName;
            /**
             * An int whose allowed values are not defined here; it is stored and returned
             * unchanged.
             */
            private int templateFlag;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMemId() {
                return memId;
            }

            public void setMemId(int memId) {
                this.memId = memId;
            }

            public String getModelMemo() {
                return modelMemo;
            }

            public void setModelMemo(String modelMemo) {
                this.modelMemo = modelMemo;
            }

            public String getModelName() {
                return modelName;
            }

            public void setModelName(String modelName) {
                this.modelName = modelName;
            }

            public int getTemplateFlag() {
                return templateFlag;
            }

            public void setTemplateFlag(int templateFlag) {
                this.templateFlag = templateFlag;
            }
        }

        public static class PosListBean {

            /**
             * Each entry pairs one numeric id with its display name; nothing enforces that ids are
             * unique across the list.
             */
            private int posId;
            private String posName;

            public int getPosId() {
                return posId;
            }

            public void setPosId(int posId) {
                this.posId = posId;
            }

            public String getPosName() {
                return posName;
            }

            public void setPosName(String posName) {
                this.posName = posName;
            }
        }
    }
}
