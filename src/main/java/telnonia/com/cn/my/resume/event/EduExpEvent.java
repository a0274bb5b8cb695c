/*
 * EduEvent carries a single education entry. SelectEduEvent carries the confirmed list of entries
 * together with an int supplied at construction.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加教育经历的有效信息
 */
public class EduExpEvent {

    public  static class EduEvent {
        public EduEvent(ResumeBean.DataBean.EducationListBean beanList) {
            meduExpBean = beanList;
        }

        public ResumeBean.DataBean.EducationListBean meduExpBean;
    }
    //点击确定
    public static class SelectEduEvent {
        public List<ResumeBean.DataBean.EducationListBean> mSelectEduExpList;
        public  int mTemp;

        /**
         * Both values are stored as given. The list is the caller's own reference, so later
         * changes to it are seen through getSelectEduList.
         */
        public SelectEduEvent(List<ResumeBean.DataBean.EducationListBean> beanList, int temp) {
            this.mSelectEduExpList = beanList;
            this.mTemp = temp;
        }

        public List<ResumeBean.DataBean.EducationListBean> getSelectEduList() {
            return mSelectEduExpList;
        }
    }
}
