/*
 * TraEvent holds one training entry. SelectTraEvent holds the confirmed training list along with
 * an int passed in at construction.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 添加培训经历的有效信息
 */
public class TraExpEvent {

    public  static class TraEvent {
        public TraEvent(ResumeBean.DataBean.TrainingListBean beanList) {
            mtraExpBean = beanList;
        }

        public ResumeBean.DataBean.TrainingListBean mtraExpBean;
    }
    //点击确定
    public static class SelectTraEvent {
        public List<ResumeBean.DataBean.TrainingListBean> mSelectTraExpList;
        public  int mTemp;

        /**
         * Stores both arguments unchecked; a null list is kept and returned as null from
         * getSelectTraList.
         */
        public SelectTraEvent(List<ResumeBean.DataBean.TrainingListBean> beanList,int temp) {
            this.mSelectTraExpList = beanList;
            this.mTemp = temp;
        }
        public List<ResumeBean.DataBean.TrainingListBean> getSelectTraList() {
            return mSelectTraExpList;
        }
    }
}
