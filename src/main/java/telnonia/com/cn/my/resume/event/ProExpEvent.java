/*
 * ProEvent carries a single project entry. SelectProEvent carries the confirmed project list with
 * an int, both given to its constructor.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加项目经历的有效信息
 */
public class ProExpEvent {

    public  static class ProEvent {
        public ProEvent(ResumeBean.DataBean.ProjectListBean beanList) {
            mProExpBean = beanList;
        }

        public ResumeBean.DataBean.ProjectListBean mProExpBean;
    }
    //点击确定
    public static class SelectProEvent {
        public List<ResumeBean.DataBean.ProjectListBean> mSelectProExpList;
        public int mTemp;

        public SelectProEvent(List<ResumeBean.DataBean.ProjectListBean> beanList, int temp) {
            this.mSelectProExpList = beanList;
            this.mTemp = temp;
        }
        /**
         * Returns the caller's original list reference, so any change made through it alters the
         * list the sender holds.
         */
        public List<ResumeBean.DataBean.ProjectListBean> getSelectProList() {
            return mSelectProExpList;
        }
    }
}
