/*
 * Holds education entry lists under their own type names. EduEventAdd2 carries the list for adding
 * more entries, and SelectEduEvent carries the confirmed list and hands it back unchanged from
 * getSelectEduList.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加教育经历的有效信息
 */
public class AddEduExpEvent2 {
    //点击添加更多
    public static class EduEventAdd2 {
        public List<ResumeBean.DataBean.EducationListBean> meduExpBeanList;
        /**
         * Defaults to false, and mTemp to 0, since the constructor sets only the list.
         */
        public boolean mIsAdd;
        public int mTemp;

        public EduEventAdd2(List<ResumeBean.DataBean.EducationListBean> meduExpBeanList) { this.meduExpBeanList = meduExpBeanList;
        }
    }

    //点击确定
    public static class SelectEduEvent {
        public List<ResumeBean.DataBean.EducationListBean> mSelectEduExpList;

        public SelectEduEvent(List<ResumeBean.DataBean.EducationListBean> mSelectEduExpList) { this.mSelectEduExpList = mSelectEduExpList; }
        public List<ResumeBean.DataBean.EducationListBean> getSelectEduList() { return mSelectEduExpList; }
    }
}
