/*
 * Pairs a ReplysBean with a list position, both fixed in the constructor and read through getters.
 * The constructor takes the bean first, then the position.
 */
package telnonia.com.cn.bbs.event;

import telnonia.com.cn.bbs.model.ReplysBean;

/**
 * Description:回复事件
 *
 */
public class ReplyEvent {
    public ReplysBean getReplysBean() {
        return replysBean;
    }

    public int getPosition() {
        return position;
    }

    private  int         position;
    private  ReplysBean  replysBean;

    /**
     * 回复事件
     */
    public ReplyEvent(ReplysBean replysBean,int position) {

        this.replysBean=replysBean;
        this.position=position;
    }
}
