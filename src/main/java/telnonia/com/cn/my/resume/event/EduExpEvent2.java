/*
 * EduEvent2 holds one education entry and SelectEduEvent2 holds the confirmed list of entries.
 * Each keeps its value in a public field that its constructor sets from the argument.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加教育经历的有效信息
 */
public class EduExpEvent2 {

    public  static class EduEvent2 {
        public EduEvent2(ResumeBean.DataBean.EducationListBean beanList) {
            meduExpBean = beanList;
        }

        public ResumeBean.DataBean.EducationListBean meduExpBean;
    }
    //点击确定
    public static class SelectEduEvent2 {
        public List<ResumeBean.DataBean.EducationListBean> mSelectEduExpList;

        public SelectEduEvent2(List<ResumeBean.DataBean.EducationListBean> beanList) {
            this.mSelectEduExpList = beanList;
        }

        /**
         * Returns the stored reference itself, so callers share the same list and can modify it.
         */
        public List<ResumeBean.DataBean.EducationListBean> getSelectEduList() {
            return mSelectEduExpList;
        }
    }
}
