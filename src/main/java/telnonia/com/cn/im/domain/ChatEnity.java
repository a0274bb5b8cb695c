/*
 * Holds one chat record in public, directly writable fields. Each constructor fills a different
 * subset of fields. phone and wechat start as "", while posName and desc stay null unless the
 * three-argument constructor sets them.
 */
package telnonia.com.cn.im.domain;

public class ChatEnity {
    public int isAccept = 0;
    public String phone = "";
    public String posName;
    public int posId;
    public String wechat = "";
    public String desc;

    public ChatEnity() {
    }

    public ChatEnity(String posName, int posId, String desc) {
        this.posName = posName;
        this.posId = posId;
        this.desc = desc;
    }

    public ChatEnity(int isAccept) {
        this.isAccept = isAccept;
    }

    public ChatEnity(int isAccept, String phone) {
        this.isAccept = isAccept;
        this.phone = phone;
    }
}
