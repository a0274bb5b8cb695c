/*
 * Carries only the id of the post to delete, fixed at construction and exposed through a getter.
 */
package telnonia.com.cn.bbs.event;

/**
 * Description:删除动态
 *
 */
public class DeleteDynamicEvent {
    private int postId;//那条动态的ID

    /**
     * 删除动态事件
     */
    public DeleteDynamicEvent(int postId) {
        this.postId = postId;
    }


    public int getPostId() {
        return postId;
    }


}
