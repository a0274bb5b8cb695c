/*
 * Wraps the BBSBeanDetail from a detail request. It is supplied at construction, read through
 * getBbsBeanDetail, and has no setter.
 */
package telnonia.com.cn.bbs.event;

import telnonia.com.cn.bbs.model.BBSBeanDetail;

/**
 * Description:帖子详情请求完接口的通知事件
 *
 */
public class OnBBSDatilsLoadFinishEvent {
    public BBSBeanDetail getBbsBeanDetail() {
        return bbsBeanDetail;
    }

    private BBSBeanDetail bbsBeanDetail;

    /**
     * 帖子详情请求完接口的通知事件
     */
    public OnBBSDatilsLoadFinishEvent(BBSBeanDetail bbsBeanDetail) {

        this.bbsBeanDetail = bbsBeanDetail;
    }
}
