/*
 * WorkEvent carries one work entry. SelectWorkEvent carries the confirmed list of work entries
 * with an int set at construction.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加工作经历的有效信息
 */
public class WorkExpEvent {

    public  static class WorkEvent {
        public WorkEvent(ResumeBean.DataBean.WorkExpListBean beanList) {
            mWorkExpBean = beanList;
        }

        public ResumeBean.DataBean.WorkExpListBean mWorkExpBean;
    }
    //点击确定
    public static class SelectWorkEvent {
        public List<ResumeBean.DataBean.WorkExpListBean> mSelectWorkExpList;
        public  int mTemp;

        /**
         * Keeps the caller's list itself rather than a copy, so the sender and the receiver see
         * the same entries.
         */
        public SelectWorkEvent(List<ResumeBean.DataBean.WorkExpListBean> beanList, int temp) {
            this.mSelectWorkExpList = beanList;
            this.mTemp = temp;
        }
        public List<ResumeBean.DataBean.WorkExpListBean> getSelectWorkList() {
            return mSelectWorkExpList;
        }
    }
}
