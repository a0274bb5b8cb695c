/*
 * Pairs an int resource id with a description text for one list entry; the constructor sets both,
 * and either can be replaced later through its setter.
 */
package telnonia.com.cn.company.my.model;

/**
 * 企业登录之后我的页面列表
 */

public class CompanyMineModel {
    private int resId;
    private String desc;

    public CompanyMineModel(int resId, String desc) {
        this.resId = resId;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getResId() {
        return resId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
