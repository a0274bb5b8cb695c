/*
 * BasicEvent4 wraps the caller's resume data bean; a null argument is stored as is, since nothing
 * checks it.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

/**
 * 基本信息传值
 */
public class BasicInfoEvent4 {
    //基本信息
    public static class BasicEvent4 {
        public ResumeBean.DataBean mbasicBean;

        public BasicEvent4(ResumeBean.DataBean basicBean) {
            this.mbasicBean = basicBean;
        }
    }
}
