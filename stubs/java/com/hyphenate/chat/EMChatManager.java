// Stand-in for the hyphenate IM SDK (com.hyphenate.chat): conversations and messages. A message
// sent is posted to the stand-in server; the server keeps every message in order (seq) and the
// client's link (EMClient) fetches the ones after the last it saw, so that what one account sends
// reaches the other's conversation.
package com.hyphenate.chat;

import android.util.Base64;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** The attribute that marks a recall notice (the message that takes a recalled one's place). */
    public static final String RECALL_ATTRIBUTE = "message_recall";

    private final Map<String, EMConversation> conversations = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private long lastSeq;

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public EMConversation getConversation(String id) {
        return id == null ? null : conversations.get(id);
    }

    /**
     * The type argument is ignored in this stub: conversations are kept and made by id alone, so a
     * group and a single chat with the same id would share one conversation. The SDK keeps each
     * conversation's type.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (id == null) {
            return null;
        }
        synchronized (conversations) {
            EMConversation c = conversations.get(id);
            if (c == null && createIfNotExists) {
                c = new EMConversation(id);
                conversations.put(id, c);
            }
            return c;
        }
    }

    public EMMessage getMessage(String msgId) {
        synchronized (conversations) {
            for (EMConversation c : conversations.values()) {
                EMMessage m = c.getMessage(msgId, false);
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Loads the account's conversations: every message the server holds for it. */
    public void loadAllConversations() {
        // This stub fetches from the server on the calling thread, so the call blocks on the
        // network and loads nothing while no one is signed in. The SDK loads conversations from
        // its local store.
        sync();
    }

    public int getUnreadMessageCount() {
        int n = 0;
        synchronized (conversations) {
            for (EMConversation c : conversations.values()) {
                n += c.getUnreadMsgCount();
            }
        }
        return n;
    }

    public void markAllConversationsAsRead() {
        List<EMConversation> all;
        synchronized (conversations) {
            all = new ArrayList<>(conversations.values());
        }
        for (EMConversation c : all) {
            c.markAllMessagesAsRead();
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        // The deleteMessages flag is ignored in this stub, which only drops the conversation from
        // the in-memory map. The SDK also deletes the conversation's local messages when the flag
        // is true.
        return conversations.remove(id) != null;
    }

    public void deleteConversationFromServer(String id, EMConversation.EMConversationType type, boolean deleteServerMessages, EMCallBack callback) {
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().background(() -> {
            try {
                JSONObject r = Transport.post("conversation/delete", Transport.obj("user", me, "peer", id, "messages", deleteServerMessages));
                if (callback == null) {
                    return;
                }
                if (r.optInt("code") == 200) {
                    callback.onSuccess();
                } else {
                    callback.onError(r.optInt("error", EMError.GENERAL_ERROR), r.optString("msg"));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(EMError.NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** One page of the account's conversations, newest first, each with its last message. */
    public void asyncFetchConversationsFromServer(int pageNum, int pageSize, EMValueCallBack<Map<String, EMConversation>> callback) {
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().background(() -> {
            try {
                JSONObject r = Transport.post("conversations", Transport.obj("user", me, "page", pageNum, "size", pageSize));
                if (r.optInt("code") != 200) {
                    callback.onError(r.optInt("error", EMError.GENERAL_ERROR), r.optString("msg"));
                    return;
                }
                Map<String, EMConversation> page = new HashMap<>();
                JSONArray a = r.optJSONArray("data");
                for (int i = 0; a != null && i < a.length(); i++) {
                    EMMessage m = EMMessage.fromJson(a.getJSONObject(i), me);
                    EMConversation c = getConversation(m.conversationId(), EMConversation.EMConversationType.Chat, true);
                    c.put(m);
                    page.put(c.conversationId(), c);
                }
                callback.onSuccess(page);
            } catch (Exception e) {
                callback.onError(EMError.NETWORK_ERROR, String.valueOf(e.getMessage()));
            }
        });
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends a message: it joins its conversation at once (status INPROGRESS) and is posted to the
     * server on the IM worker; a picture is uploaded first. The callback learns the outcome.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).put(message);
        EMClient.getInstance().background(() -> {
            try {
                if (EMClient.getInstance().getCurrentUser() == null) {
                    throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
                }
                if (message.getBody() instanceof EMImageMessageBody) {
                    EMImageMessageBody body = (EMImageMessageBody) message.getBody();
                    byte[] bytes = Files.readAllBytes(new File(body.getLocalUrl()).toPath());
                    JSONObject up = Transport.post("file", Transport.obj("name", new File(body.getLocalUrl()).getName(),
                            "data", Base64.encodeToString(bytes, Base64.NO_WRAP)));
                    if (up.optInt("code") != 200) {
                        throw new HyphenateException(EMError.GENERAL_ERROR, up.optString("msg"));
                    }
                    body.setRemoteUrl(up.optString("url"));
                }
                JSONObject r = Transport.post("send", message.toJson());
                if (r.optInt("code") != 200) {
                    throw new HyphenateException(r.optInt("error", EMError.GENERAL_ERROR), r.optString("msg"));
                }
                message.setStatus(EMMessage.Status.SUCCESS);
                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (HyphenateException e) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            } catch (Exception e) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) {
                    callback.onError(EMError.NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public void sendMessage(EMMessage message) {
        sendMessage(message, null);
    }

    /** Recalls a sent message (blocking: the SDK's callers run it off the main thread). */
    public void recallMessage(EMMessage message) throws HyphenateException {
        try {
            JSONObject r = Transport.post("recall", Transport.obj("user", EMClient.getInstance().getCurrentUser(), "msgId", message.getMsgId()));
            if (r.optInt("code") != 200) {
                throw new HyphenateException(r.optInt("error", EMError.MESSAGE_RECALL_TIME_LIMIT), r.optString("msg"));
            }
        } catch (java.io.IOException e) {
            throw new HyphenateException(EMError.NETWORK_ERROR, e.getMessage());
        }
        replaceWithRecallNotice(message);
    }

    public void asyncRecallMessage(EMMessage message, EMCallBack callback) {
        EMClient.getInstance().background(() -> {
            try {
                recallMessage(message);
                callback.onSuccess();
            } catch (HyphenateException e) {
                callback.onError(e.getErrorCode(), e.getMessage());
            }
        });
    }

    void markReadOnServer(String peer) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            return;
        }
        EMClient.getInstance().background(() -> {
            try {
                Transport.post("read", Transport.obj("user", me, "peer", peer));
            } catch (Exception ignored) {
                // read marks are kept locally; the server's are for the next login
            }
        });
    }

    /** Fetches what the server holds after the last message seen; false when it can't be reached. */
    synchronized boolean sync() {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            return false;
        }
        try {
            JSONObject r = Transport.post("sync", Transport.obj("user", me, "after", lastSeq));
            if (r.optInt("code") != 200) {
                return false;
            }
            if (!me.equals(EMClient.getInstance().getCurrentUser())) {
                return false;
            }
            JSONArray a = r.optJSONArray("data");
            List<EMMessage> received = new ArrayList<>();
            List<EMMessage> recalled = new ArrayList<>();
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject j = a.getJSONObject(i);
                lastSeq = Math.max(lastSeq, j.optLong("seq"));
                EMMessage m = EMMessage.fromJson(j, me);
                EMConversation c = getConversation(m.conversationId(), EMConversation.EMConversationType.Chat, true);
                // Listeners hear of a recall through the notices made by this stub, not through
                // the recalled messages that the SDK passes to onMessageRecalled.
                if (j.optBoolean("recalled")) {
                    recalled.add(replaceWithRecallNotice(m));
                } else if (c.put(m) && m.direct() == EMMessage.Direct.RECEIVE) {
                    received.add(m);
                }
            }
            for (EMMessageListener l : listeners) {
                if (!received.isEmpty()) {
                    EMClient.getInstance().onMain(() -> l.onMessageReceived(received));
                }
                if (!recalled.isEmpty()) {
                    EMClient.getInstance().onMain(() -> l.onMessageRecalled(recalled));
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Puts a notice that the message was recalled in the recalled message's place. */
    private EMMessage replaceWithRecallNotice(EMMessage recalled) {
        EMMessage notice = EMMessage.fromJsonNotice(recalled);
        EMConversation c = getConversation(recalled.conversationId(), EMConversation.EMConversationType.Chat, true);
        c.put(notice);
        return notice;
    }

    synchronized void clear() {
        conversations.clear();
        lastSeq = 0;
    }
}
