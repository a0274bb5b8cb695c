/*
 * The outer event holds one is_show flag set in its constructor, while the nested PercentResume
 * separately wraps a PerResumeBean, so the two are independent objects.
 */
package telnonia.com.cn.my.user.event;

import telnonia.com.cn.my.resume.model.PerResumeBean;

public class PercentResumeEvent {

    public boolean is_show;
    public static class PercentResume{
        public PerResumeBean perResumeBean;
        public PercentResume(PerResumeBean perResumeBean) {
            this.perResumeBean = perResumeBean;
        }
    }
    public PercentResumeEvent(boolean is_show) {
        this.is_show = is_show;
    }
}
