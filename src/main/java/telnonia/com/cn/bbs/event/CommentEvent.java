/*
 * Carries a reply name and post and object ids as public strings. The three-argument constructor
 * leaves position at 0, which looks the same as a real first position.
 */
package telnonia.com.cn.bbs.event;

/**
 * Description:评论事件
 *
 */
public class CommentEvent {

    public int position;
    public String replyName;
    public String postId;
    public String objectId;

    /**
     * 评论事件
     *
     */
    public CommentEvent(String replyName,String postId,String objectId) {
        this.replyName = replyName;
        this.postId=postId;
        this.objectId=objectId;

    }

    public CommentEvent(int position,String replyName,String postId,String objectId) {
        this.position =position;
        this.replyName = replyName;
        this.postId=postId;
        this.objectId=objectId;

    }
}
