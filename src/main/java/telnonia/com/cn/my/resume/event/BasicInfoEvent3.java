/*
 * Carries a resume data bean for basic information; the public field can be read or replaced
 * directly.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

/**
 * 基本信息传值
 */
public class BasicInfoEvent3 {
    //基本信息
    public static class BasicEvent3 {
        public ResumeBean.DataBean mbasicBean;

        public BasicEvent3(ResumeBean.DataBean basicBean) {
            this.mbasicBean = basicBean;
        }
    }
}
