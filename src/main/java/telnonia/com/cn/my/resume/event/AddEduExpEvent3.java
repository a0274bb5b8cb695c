/*
 * Wraps education entry lists under a third set of type names: EduEventAdd3 for adding more
 * entries and SelectEduEvent for the confirmed list. Each stores the caller's list reference
 * rather than a copy.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加教育经历的有效信息
 */
public class AddEduExpEvent3 {
    //点击添加更多
    public static class EduEventAdd3 {
        public List<ResumeBean.DataBean.EducationListBean> meduExpBeanList;
        /**
         * Left at false, like mTemp at 0, until the caller assigns it after construction.
         */
        public boolean mIsAdd;
        public int mTemp;

        public EduEventAdd3(List<ResumeBean.DataBean.EducationListBean> meduExpBeanList) { this.meduExpBeanList = meduExpBeanList; }
    }
    //点击确定
    public static class SelectEduEvent {
        public List<ResumeBean.DataBean.EducationListBean> mSelectEduExpList;

        public SelectEduEvent(List<ResumeBean.DataBean.EducationListBean>  mSelectEduExpList) { this.mSelectEduExpList = mSelectEduExpList; }

        public List<ResumeBean.DataBean.EducationListBean> getSelectEduList() { return mSelectEduExpList; }
    }
}
