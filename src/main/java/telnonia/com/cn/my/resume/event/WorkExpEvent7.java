/*
 * WorkEvent7 holds one work entry. SelectWorkEvent7 holds the confirmed work entry list plus an
 * int, both given to its constructor.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加工作经历的有效信息
 */
public class WorkExpEvent7 {
    public static class WorkEvent7 {
        public ResumeBean.DataBean.WorkExpListBean mWorkExpBean;

        public WorkEvent7(ResumeBean.DataBean.WorkExpListBean mWorkExpBean) { this.mWorkExpBean = mWorkExpBean; }
    }

    //点击确定
    public static class SelectWorkEvent7 {
        public List<ResumeBean.DataBean.WorkExpListBean> mSelectWorkExpList;
        public  int mTemp;

        public SelectWorkEvent7(List<ResumeBean.DataBean.WorkExpListBean> mSelectWorkExpList,int mTemp) {
            this.mSelectWorkExpList = mSelectWorkExpList;
            this.mTemp = mTemp;
        }

        /**
         * Returns the same list reference stored at construction, including null, without making a
         * copy.
         */
        public List<ResumeBean.DataBean.WorkExpListBean> getSelectWorkList() {
            return mSelectWorkExpList;
        }
    }
}
