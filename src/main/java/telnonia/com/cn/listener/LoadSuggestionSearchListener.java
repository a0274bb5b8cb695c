/*
 * One-method callback that hands implementers a list of BbsAddrBean objects via loadSuggestion.
 */
package telnonia.com.cn.listener;

import telnonia.com.cn.bean.BbsAddrBean;

import java.util.List;

/**
 * 
 * Baidu 
 *
 */
public interface LoadSuggestionSearchListener {
    public void loadSuggestion(List<BbsAddrBean> beans);

}
