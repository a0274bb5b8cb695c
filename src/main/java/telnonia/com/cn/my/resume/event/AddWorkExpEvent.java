/*
 * Carries a work entry list for adding more entries. The constructor does not set mTemp or mIsAdd,
 * so they start as 0 and false.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加工作经历的有效信息
 */
public class AddWorkExpEvent {

    //点击添加更多
    public  static class WorkEventAdd {
        public List<ResumeBean.DataBean.WorkExpListBean> mWorkExpBeanList;
        public  int mTemp;
        public boolean mIsAdd;

        public WorkEventAdd(List<ResumeBean.DataBean.WorkExpListBean> workExpBeanList) {
            this.mWorkExpBeanList = workExpBeanList;
        }
    }
}
