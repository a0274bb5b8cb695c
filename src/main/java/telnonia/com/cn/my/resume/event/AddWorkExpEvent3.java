/*
 * WorkEventAdd3 holds the caller's work entry list by reference, so edits made to that list after
 * construction show through the event. mIsAdd and mTemp default to false and 0.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加工作经历的有效信息
 */
public class AddWorkExpEvent3 {
    //点击添加更多
    public static class WorkEventAdd3 {
        public List<ResumeBean.DataBean.WorkExpListBean> mWorkExpBeanList;
        public boolean mIsAdd;
        public int mTemp;

        public WorkEventAdd3(List<ResumeBean.DataBean.WorkExpListBean> mWorkExpBeanList) { this.mWorkExpBeanList = mWorkExpBeanList; }
    }
}
