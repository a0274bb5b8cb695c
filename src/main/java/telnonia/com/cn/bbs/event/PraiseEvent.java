/*
 * Carries a post id, a list position, an int type and the praise flag. All four are set by the
 * single constructor and exposed only through getters.
 */
package telnonia.com.cn.bbs.event;

/**
 * Description:点赞事件
 *
 */
public class PraiseEvent {

    private int postId;//那条动态的ID
    private int position;//那条动态的Position

    public int getType() {
        return type;
    }

    private int type;

    public int getPosition() {
        return position;
    }

    public int getPostId() {
        return postId;
    }

    public boolean isPraise() {
        return isPraise;
    }

    private boolean isPraise;

    /**
     * 点赞事件
     *
     * @param postId  那条动态的ID
     * @param position 动态的Position
     * @param isPraise praise状态
     */
    public PraiseEvent(int postId,int type, int position, boolean isPraise) {
        // Parameters come in the order postId, type, position, isPraise. Type and position are
        // both int, so swapped arguments compile without error.
        this.postId = postId;
        this.position = position;
        this.isPraise = isPraise;
        this.type = type;
    }
}
