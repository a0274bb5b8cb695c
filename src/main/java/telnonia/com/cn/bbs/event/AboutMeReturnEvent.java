/*
 * Holds a reply name and post and object ids as public, mutable strings, all set together by the
 * constructor.
 */
package telnonia.com.cn.bbs.event;

public class AboutMeReturnEvent {
    public String replyName;
    public String postId;
    public String objectId;

    public AboutMeReturnEvent(String replyName, String postId, String objectId) {
        this.replyName = replyName;
        this.postId = postId;
        this.objectId = objectId;
    }
}
