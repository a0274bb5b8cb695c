/*
 * Holds a list of style photo beans with a position, read back through getPicPaths2 and
 * getPosition.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.List;

/**
 * 风采图片的Event
 */
public class PicEventStyle2 {

    private List<ResumeBean.DataBean.StylePhotoListBean> picPaths;
    private int position;

    public PicEventStyle2(List<ResumeBean.DataBean.StylePhotoListBean> picPaths, int position) {
        this.picPaths = picPaths;
        this.position = position;
    }
    /**
     * Sets only the list, so getPosition returns 0 for events built with this constructor.
     */
    public PicEventStyle2(List<ResumeBean.DataBean.StylePhotoListBean> picPaths){
        this.picPaths=picPaths;
    }


    public List<ResumeBean.DataBean.StylePhotoListBean> getPicPaths2() {
        return picPaths;
    }

    public int getPosition() {
        return position;
    }
}
