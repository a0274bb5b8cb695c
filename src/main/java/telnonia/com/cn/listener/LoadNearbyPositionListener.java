/*
 * One-method callback receiving a list of BbsAddrBean objects from its caller.
 */
package telnonia.com.cn.listener;

import telnonia.com.cn.bean.BbsAddrBean;

import java.util.List;

/**
 * Baidu 
 *
 */
public interface LoadNearbyPositionListener {
    public void loadNearBy(List<BbsAddrBean> beans);
}
