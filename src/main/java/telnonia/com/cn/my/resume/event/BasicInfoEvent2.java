/*
 * BasicEvent2 holds a resume data bean in a public field, storing the reference the caller passed.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

/**
 * 基本信息传值
 */
public class BasicInfoEvent2 {
    //基本信息
    public static class BasicEvent2{
        public ResumeBean.DataBean mbasicBean;

        public BasicEvent2(ResumeBean.DataBean dataBean){
            this.mbasicBean=dataBean;
        }
    }

}
