/*
 * Wraps one BBSBean.DataBean, which is set once in the constructor and read back through
 * getDataBean; there is no setter.
 */
package telnonia.com.cn.bbs.event;

import telnonia.com.cn.bbs.model.BBSBean;

/**
 * Description: 发布动态事件
 */
public class AddDynamicEvent {

    public BBSBean.DataBean getDataBean() {
        return mDataBean;
    }

    private BBSBean.DataBean mDataBean;

    /**
     * 更新我的动态事件
     *
     * @param dataBean
     */
    public AddDynamicEvent(BBSBean.DataBean dataBean) {
        mDataBean = dataBean;
    }
}
