// Stand-in for the hyphenate IM SDK (com.hyphenate.chat): the messages exchanged with one account.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField = "";

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return EMConversationType.Chat;
    }

    public boolean isGroup() {
        return false;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                if (markAsRead) {
                    m.setUnread(false);
                }
                return m;
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : messages) {
            if (m.isUnread()) {
                n++;
            }
        }
        return n;
    }

    public void markAllMessagesAsRead() {
        boolean changed = false;
        synchronized (this) {
            for (EMMessage m : messages) {
                if (m.isUnread()) {
                    m.setUnread(false);
                    changed = true;
                }
            }
        }
        if (changed) {
            EMClient.getInstance().chatManager().markReadOnServer(conversationId);
        }
    }

    /** Messages whose text contains the keyword. */
    public synchronized List<EMMessage> searchMsgFromDB(String keyword) {
        List<EMMessage> found = new ArrayList<>();
        for (EMMessage m : messages) {
            if (m.getBody() instanceof EMTextMessageBody
                    && ((EMTextMessageBody) m.getBody()).getMessage().contains(keyword)) {
                found.add(m);
            }
        }
        return found;
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField;
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }

    /** Adds or replaces (same id) a message, kept in time order; true when it was new. */
    synchronized boolean put(EMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                messages.set(i, message);
                return false;
            }
        }
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).getMsgTime() > message.getMsgTime()) {
            at--;
        }
        messages.add(at, message);
        return true;
    }

    public synchronized boolean removeMessage(String msgId) {
        return messages.removeIf(m -> m.getMsgId().equals(msgId));
    }
}
