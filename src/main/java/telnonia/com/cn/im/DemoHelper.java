/*
 * Wraps the IM client behind a lazily created singleton that the application starts once through
 * init. init keeps the application context and registers ChatPresenter as the app-wide message
 * listener, so incoming messages reach it from then on. The login, current-user and logout methods
 * delegate straight to EMClient. DemoModel reads chat settings from SpUtil, and UserProfileManager
 * writes the signed-in user's card to DbHelper.
 */
package telnonia.com.cn.im;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.im.db.DbHelper;
import telnonia.com.cn.im.section.chat.ChatPresenter;
import telnonia.com.cn.utils.SpUtil;

/**
 * Starts the IM client with the application and answers for it: whether chat is signed in, who
 * is signed in, signing out, the current user's profile and the chat settings (drafts, typing).
 */
public class DemoHelper {
    private static DemoHelper instance;
    private final DemoModel model = new DemoModel();
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private Context context;

    /**
     * Synchronized, so two threads asking for the first time at once still share one instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
        EMOptions options = new EMOptions();
        // Invitations are not accepted automatically.
        options.setAcceptInvitationAlways(false);
        EMClient.getInstance().init(this.context, options);
        EMClient.getInstance().chatManager().addMessageListener(ChatPresenter.getInstance());
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public String getCurrentUser() {
        return EMClient.getInstance().getCurrentUser();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public DemoModel getModel() {
        return model;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** Chat settings kept in the app's preferences. */
    public static class DemoModel {
        public String getTargetLanguage() {
            return "" + SpUtil.getInstance().get("chat_target_language", "zh");
        }

        public boolean isShowMsgTyping() {
            // Any stored value whose text is "true", whether a Boolean or a String, turns typing
            // display on. An absent key gives "" and so false.
            return "true".equals("" + SpUtil.getInstance().get("chat_show_typing", ""));
        }

        /** The draft left in a conversation's input box. */
        public String getUnSendMsg(String conversationId) {
            // Drafts are kept under one key per conversation id, e.g. chat_draft_abc for
            // conversation abc.
            return "" + SpUtil.getInstance().get("chat_draft_" + conversationId, "");
        }

        public void saveUnSendMsg(String conversationId, String content) {
            // A null draft is stored as an empty string.
            SpUtil.getInstance().put("chat_draft_" + conversationId, content == null ? "" : content);
        }
    }

    /** The signed-in user's own chat card (name and photo), kept with the chat's contacts. */
    public class UserProfileManager {
        public void asyncGetCurrentUserInfo() {
            // With no signed-in user there is nothing to save.
            String me = getCurrentUser();
            if (me == null) {
                return;
            }
            // A personal login uses the stored pername and imageurl. Any other login uses the
            // account id as the name and leaves the photo empty.
            boolean personal = "personal".equals(SpUtil.getInstance().get("loginway", ""));
            String name = personal ? "" + SpUtil.getInstance().get("pername", "") : me;
            String photo = personal ? "" + SpUtil.getInstance().get("imageurl", "") : "";
            // As an inner class this reads the helper's context. It falls back to the application
            // instance when init has not stored one yet.
            DbHelper.getInstance(context != null ? context : PrintApplication.getInstance()).getUserDao().saveUser(me, name, photo);
        }
    }
}
