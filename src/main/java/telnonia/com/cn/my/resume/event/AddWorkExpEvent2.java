/*
 * WorkEventAdd2 wraps the work entry list for adding more entries and keeps the caller's
 * reference, while mIsAdd and mTemp start as false and 0.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加工作经历的有效信息
 */
public class AddWorkExpEvent2 {
    //点击添加更多
    public static class WorkEventAdd2 {
        public List<ResumeBean.DataBean.WorkExpListBean> mWorkExpBeanList;
        public boolean mIsAdd;
        public int mTemp;

        public WorkEventAdd2(List<ResumeBean.DataBean.WorkExpListBean> mWorkExpBeanList) { this.mWorkExpBeanList = mWorkExpBeanList; }
    }
}
