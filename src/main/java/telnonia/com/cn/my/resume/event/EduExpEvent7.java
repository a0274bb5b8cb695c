/*
 * Wraps education data in two forms: EduEvent for one entry, and SelectEduEvent7 for the confirmed
 * list plus an int passed with it.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加教育经历的有效信息
 */
public class EduExpEvent7 {
    public static class EduEvent {
        public ResumeBean.DataBean.EducationListBean meduExpBean;

        public EduEvent(ResumeBean.DataBean.EducationListBean eduExpBean) {
            this.meduExpBean = eduExpBean;
        }
    }
    //点击确定
    public static class SelectEduEvent7 {
        public List<ResumeBean.DataBean.EducationListBean> mSelectEduExpList;
        public  int mTemp;

        /**
         * The parameters shadow the fields, so the this qualifier is what makes each assignment
         * reach the field rather than the parameter.
         */
        public SelectEduEvent7(List<ResumeBean.DataBean.EducationListBean> mSelectEduExpList, int mTemp) {
            this.mSelectEduExpList = mSelectEduExpList;
            this.mTemp = mTemp;
        }

        public List<ResumeBean.DataBean.EducationListBean> getSelectEduList() {
            return mSelectEduExpList;
        }
    }
}
