/*
 * Eager singleton, registered with the IM client, that reacts to incoming and recalled messages.
 * Each incoming batch is added to a locked list, and every sender's name and photo are saved to
 * DbHelper. Then one message_change event is posted for observers.
 */
package telnonia.com.cn.im.section.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseEvent;

import java.util.ArrayList;
import java.util.List;

import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.im.db.DbHelper;
import telnonia.com.cn.im.livedatas.LiveDataBus;

/**
 * The app-wide listener of the IM client: it keeps the senders met in chat, holds the messages
 * received since the last clear, and tells the open screens through LiveDataBus that messages
 * changed. Logging out clears it.
 */
public class ChatPresenter implements EMMessageListener {
    private static final ChatPresenter INSTANCE = new ChatPresenter();
    /**
     * Every access synchronizes on the list itself.
     */
    private final List<EMMessage> received = new ArrayList<>();

    public static ChatPresenter getInstance() {
        return INSTANCE;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        synchronized (received) {
            // Messages are kept before anything else, so they are recorded even if a save below
            // fails.
            received.addAll(messages);
        }
        // The role picks the attribute keys, as the conversation rows do, so a personal login
        // saves the boss side.
        boolean personal = "personal".equals(telnonia.com.cn.utils.SpUtil.getInstance().get("loginway", ""));
        for (EMMessage m : messages) {
            try {
                // The display name falls back to the sender id. Each save is caught on its own, so
                // one failing message stops neither the rest nor the event.
                DbHelper.getInstance(PrintApplication.getInstance()).getUserDao().saveUser(m.getFrom(),
                        m.getStringAttribute(personal ? "bossName" : "personalName", m.getFrom()),
                        m.getStringAttribute(personal ? "bossPhoto" : "personalPhoto", ""));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // postValue is accepted from any thread. Observers may see only the last of several quick
        // posts.
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        // Recalls post the same event but leave the received list untouched.
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
    }

    /** Messages received since the last clear. */
    public List<EMMessage> getReceived() {
        synchronized (received) {
            // A copy is returned, so callers can iterate without holding the lock.
            return new ArrayList<>(received);
        }
    }

    public void clear() {
        synchronized (received) {
            received.clear();
        }
    }
}
