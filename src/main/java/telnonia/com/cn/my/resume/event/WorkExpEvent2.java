/*
 * WorkEvent2 carries one work entry and SelectWorkEvent2 carries the confirmed work entry list,
 * each in a public field.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加工作经历的有效信息
 */
public class WorkExpEvent2 {
    public static class WorkEvent2 {
        public ResumeBean.DataBean.WorkExpListBean mWorkExpBean;

        public WorkEvent2(ResumeBean.DataBean.WorkExpListBean mWorkExpBean) { this.mWorkExpBean = mWorkExpBean; }
    }

    //点击确定
    public static class SelectWorkEvent2 {
        public List<ResumeBean.DataBean.WorkExpListBean> mSelectWorkExpList;

        /**
         * The parameter shadows the field, so the this qualifier is needed for the assignment to
         * reach the field.
         */
        public SelectWorkEvent2(List<ResumeBean.DataBean.WorkExpListBean> mSelectWorkExpList) { this.mSelectWorkExpList = mSelectWorkExpList; }

        public List<ResumeBean.DataBean.WorkExpListBean> getSelectWorkList() { return mSelectWorkExpList; }
    }
}
