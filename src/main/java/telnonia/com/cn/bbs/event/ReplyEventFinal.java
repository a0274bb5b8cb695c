/*
 * Event that carries a reply bean and, when built with the four-argument constructor, a type, a
 * position and a post id as well.
 */
package telnonia.com.cn.bbs.event;

import telnonia.com.cn.bbs.model.ReplysBean;

/**
 * Description:回复事件
 *
 */
public class ReplyEventFinal {
    public ReplysBean getReplysBean() {
        return mReplysBean;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Position, type and postId stay 0 when the one-argument constructor is used.
     */
    private int position;
    private ReplysBean mReplysBean;
    private int mType;

    public int getType() {
        return mType;
    }

    public int getPostId() {
        return postId;
    }

    private int postId;

    /**
     * 回复事件
     */
    public ReplyEventFinal(ReplysBean replysBean) {

        this.mReplysBean = replysBean;

    }

    /**
     * The arguments come in the order type, position, reply, postId, and the getters return them
     * unchanged.
     */
    public ReplyEventFinal(int type, int position, ReplysBean replysBean,int postId) {

        this.mReplysBean = replysBean;
        this.position = position;
        this.mType = type;
        this.postId=postId;
    }
}
