/*
 * Carries a list of post level beans as one event object; the list reference is stored as given.
 */
package telnonia.com.cn.common.event;

import telnonia.com.cn.search.model.PostLevelBean;

import java.util.ArrayList;

/**
 * 选择职位事件
 */

public class PositionSearchEvent {


    public ArrayList<PostLevelBean>levelBeansist ;
    public PositionSearchEvent(ArrayList<PostLevelBean>edt) {
        this.levelBeansist = edt;
    }


}
