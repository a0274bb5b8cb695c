/*
 * Holds the fields of an account answer as a plain data holder that Gson fills from the server's
 * JSON. Its getters read the fields back, and only the person's name and image URL can be set
 * afterwards, so a screen can update them on the device.
 */
package telnonia.com.cn.my.user.model;

/**
 * The account that the login, register, third-party and binding calls answer with (read by Gson).
 * code "500" is a refusal with its reason in msg; "100" from the third-party login asks for a
 * binding.
 */
public class UserBean {
    private String code;
    private String msg;
    private String perName;
    private String forumUserId;
    private String myUserId;
    private String userId;
    private String imageUrl;
    private String email;
    /**
     * A primitive, so it reads 0 when the answer has no resId field.
     */
    private int resId;
    /**
     * Gson leaves this null when the answer carries no chat sign-in object, so check it before
     * reading the name or password.
     */
    private ChatAccount chatAccount;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getPerName() { return perName; }
    public void setPerName(String perName) { this.perName = perName; }
    public String getForumUserId() { return forumUserId; }
    public String getMyUserId() { return myUserId; }
    public String getUserId() { return userId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getEmail() { return email; }
    public int getResId() { return resId; }
    public ChatAccount getChatAccount() { return chatAccount; }

    /** The chat sign-in of the account. */
    public static class ChatAccount {
        private String chatName;
        private String chatPassword;

        public String getChatName() { return chatName; }
        public String getChatPassword() { return chatPassword; }
    }
}
