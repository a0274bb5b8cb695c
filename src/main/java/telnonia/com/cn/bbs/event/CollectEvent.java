/*
 * Carries either a whole BBSBean.DataBean or a post id, list position and collect flag, plus an
 * int type. The two constructors fill different fields: the bean form leaves postId and position
 * at 0 and isCollect false. The id form leaves dataBean null until setDataBean is called.
 */
package telnonia.com.cn.bbs.event;

import telnonia.com.cn.bbs.model.BBSBean;

/**
 * Description:动态的发布和收藏事件
 *
 */
public class CollectEvent {
    private int postId;//那条动态的ID
    private int position;//那条动态的Position

    public void setDataBean(BBSBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    private BBSBean.DataBean dataBean;
    public int getType() {
        return type;
    }

    private int type;
    public BBSBean.DataBean getDataBean() {
        return dataBean;
    }

    private boolean isCollect;
    public int getPosition() {
        return position;
    }
    public int getPostId() {
        return postId;
    }
    public boolean isCollect() {
        return isCollect;
    }

    /**
     * 动态的发布和收藏事件
     */
    public CollectEvent(BBSBean.DataBean dataBean,int type) {
        this.dataBean = dataBean;
        this.type=type;
    }

    /**
     * 动态的发布和收藏事件
     *
     * @param postId  那条动态的ID
     * @param position 那条动态的Position
     * @param isCollect Collect状态
     */
    public CollectEvent(int postId,int type, int position,boolean isCollect) {
        // Arguments arrive as postId, type, position, isCollect, an order that differs from the
        // fields. Type and position are both int, so swapping them still compiles.
        this.postId = postId;
        this.position = position;
        this.isCollect=isCollect;
        this.type=type;
    }
}
