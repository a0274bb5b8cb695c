/*
 * Carries company resume style photo beans with a position, both fixed at construction and read
 * through getters.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.CompanyResumeBean;

import java.util.List;

/**
 * 风采图片的Event
 */
public class PicEventStyleCompany {

    private List<CompanyResumeBean.DataBean.ResumeBean.StylePhotoListBean> picPaths;
    private List<String> picPathsStr;
    private int position;

    /**
     * The list is held by reference, and the position is stored without any bounds check against
     * the list's size.
     */
    public PicEventStyleCompany(List<CompanyResumeBean.DataBean.ResumeBean.StylePhotoListBean> picPaths, int position) {
        this.picPaths = picPaths;
        this.position = position;
    }


    public List<CompanyResumeBean.DataBean.ResumeBean.StylePhotoListBean> getPicPaths() {
        return picPaths;
    }

    public int getPosition() {
        return position;
    }
}
