/*
 * Carries a list of PostLevelBean items and an integer flag; the one-argument constructor leaves
 * flag at 0, and the list reference is kept exactly as given.
 */
package telnonia.com.cn.search.event;

import telnonia.com.cn.search.model.PostLevelBean;

import java.util.List;

/**
 * 岗位事件
 */
public class SelectPostLevelResultEvent {

    public List<PostLevelBean> PostLevelBeendDatas;

    public int flag = 0;

    public SelectPostLevelResultEvent(List<PostLevelBean> datas, int eventFlag) {
        this.PostLevelBeendDatas = datas;
        flag = eventFlag;
    }

    public SelectPostLevelResultEvent(List<PostLevelBean> datas) {
        this.PostLevelBeendDatas = datas;
    }
}
