/*
 * Holds the reply through getters only, with no setters or logic; each DataBean pairs a tag's id
 * with its name.
 */
package telnonia.com.cn.company.my.model;

import java.util.List;

/**
 * The reply of the benefits dictionary (dic/benefits): a code, a message and the benefit tags
 * that WalfareActivity offers for choice.
 */
public class CompanyBenefitsModel {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One benefit tag: the id identifies it and the name is its text.
     */
    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
