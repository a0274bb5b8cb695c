/*
 * Wraps one BBSBean.DataBean given to the constructor; it is readable through getBean and has no
 * setter.
 */
package telnonia.com.cn.bbs.event;

import telnonia.com.cn.bbs.model.BBSBean;

/**
 * Description:收藏事件
 *
 */
public class DynamicEvent {
    public BBSBean.DataBean getBean() {
        return bean;
    }

    private BBSBean.DataBean bean;

    /**
     * 收藏事件
     */
    public DynamicEvent(BBSBean.DataBean bbsBeanData) {

        this.bean = bbsBeanData;
    }
}
