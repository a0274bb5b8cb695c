/*
 * Carries a list of style photo beans with an int position given at construction, both readable
 * through getters.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 风采图片的Event
 */
public class PicEventStyle {

    private List<ResumeBean.DataBean.StylePhotoListBean> picPaths;
    private List<String> picPathsStr;
    private int position;

    /**
     * Stores the caller's list reference, so the event reflects later changes to that list.
     */
    public PicEventStyle(List<ResumeBean.DataBean.StylePhotoListBean> picPaths, int position) {
        this.picPaths = picPaths;
        this.position = position;
    }


    public List<ResumeBean.DataBean.StylePhotoListBean> getPicPaths() {
        return picPaths;
    }

    public int getPosition() {
        return position;
    }
}
