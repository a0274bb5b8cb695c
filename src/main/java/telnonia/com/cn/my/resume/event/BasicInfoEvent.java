/*
 * Wraps one resume data bean so basic information can be passed along as a single object.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

/**
 * 基本信息传值
 */
public class BasicInfoEvent {
    //基本信息
    public static class BasicEvent {
        public ResumeBean.DataBean mbasicBean;

        public BasicEvent(ResumeBean.DataBean dataBean) {
            this.mbasicBean = dataBean;
        }
    }
}
