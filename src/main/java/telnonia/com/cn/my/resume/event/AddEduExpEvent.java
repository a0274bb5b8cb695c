/*
 * Carries education entry lists between screens. EduEventAdd holds the list for adding more
 * entries, plus a flag and an int that stay false and 0 unless the caller assigns them.
 * SelectEduEvent holds the list the user confirmed.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加教育经历的有效信息
 */
public class AddEduExpEvent {

    //点击添加更多
    public  static class EduEventAdd {
        public List<ResumeBean.DataBean.EducationListBean> meduExpBeanList;
        public boolean mIsAdd;
        public  int mTemp;
        public EduEventAdd(List<ResumeBean.DataBean.EducationListBean> beanList) {
            this.meduExpBeanList = beanList;
        }
    }

    //点击确定
    public static class SelectEduEvent {
        public List<ResumeBean.DataBean.EducationListBean> mSelectEduExpList;

        public SelectEduEvent(List<ResumeBean.DataBean.EducationListBean> beanList) {
            this.mSelectEduExpList = beanList;
        }

        public List<ResumeBean.DataBean.EducationListBean> getSelectEduList() {
            return mSelectEduExpList;
        }
    }
}
