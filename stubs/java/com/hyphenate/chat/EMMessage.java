// Stand-in for the hyphenate IM SDK (com.hyphenate.chat): one chat message with its extension
// attributes; it travels as JSON through the stand-in server (see EMChatManager).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM}

    public enum Direct {SEND, RECEIVE}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    private final Type type;
    private final Direct direct;
    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private EMMessageBody body;
    private boolean unread;
    private Status status = Status.CREATE;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.from = EMClient.getInstance().getCurrentUser();
        return m;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage m = createSendMessage(Type.TXT);
        m.body = new EMTextMessageBody(content);
        m.to = to;
        return m;
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginal, String to) {
        EMMessage m = createSendMessage(Type.IMAGE);
        m.body = new EMImageMessageBody(filePath);
        m.to = to;
        return m;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other side of a one-to-one chat. */
    public String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setBody(EMMessageBody body) {
        this.body = body;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public Map<String, Object> ext() {
        return attributes;
    }

    private Object attribute(String name) throws HyphenateException {
        Object v = attributes.get(name);
        if (v == null) {
            throw new HyphenateException(500, "attribute " + name + " not found");
        }
        return v;
    }

    public String getStringAttribute(String name) throws HyphenateException {
        Object v = attribute(name);
        if (!(v instanceof String)) {
            throw new HyphenateException(500, "attribute " + name + " is not a string");
        }
        return (String) v;
    }

    public String getStringAttribute(String name, String fallback) {
        Object v = attributes.get(name);
        return v instanceof String ? (String) v : fallback;
    }

    public int getIntAttribute(String name) throws HyphenateException {
        Object v = attribute(name);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        throw new HyphenateException(500, "attribute " + name + " is not an int");
    }

    public int getIntAttribute(String name, int fallback) {
        Object v = attributes.get(name);
        return v instanceof Number ? ((Number) v).intValue() : fallback;
    }

    public boolean getBooleanAttribute(String name) throws HyphenateException {
        Object v = attribute(name);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        throw new HyphenateException(500, "attribute " + name + " is not a boolean");
    }

    public boolean getBooleanAttribute(String name, boolean fallback) {
        Object v = attributes.get(name);
        return v instanceof Boolean ? (Boolean) v : fallback;
    }

    JSONObject toJson() throws JSONException {
        JSONObject j = new JSONObject();
        j.put("msgId", msgId);
        j.put("from", from);
        j.put("to", to);
        j.put("type", type.name());
        j.put("time", msgTime);
        JSONObject b = new JSONObject();
        if (body != null) {
            body.write(b);
        }
        j.put("body", b);
        j.put("attrs", new JSONObject(attributes));
        return j;
    }

    /** A message as the server stores it, seen from the account {@code me}. */
    static EMMessage fromJson(JSONObject j, String me) {
        Type type = Type.valueOf(j.optString("type", "TXT"));
        String from = j.optString("from");
        EMMessage m = new EMMessage(type, me.equals(from) ? Direct.SEND : Direct.RECEIVE);
        m.msgId = j.optString("msgId");
        m.from = from;
        m.to = j.optString("to");
        m.msgTime = j.optLong("time");
        m.status = Status.SUCCESS;
        JSONObject b = j.optJSONObject("body");
        m.body = EMMessageBody.read(type, b == null ? new JSONObject() : b);
        JSONObject a = j.optJSONObject("attrs");
        if (a != null) {
            for (java.util.Iterator<String> it = a.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = a.opt(k);
                if (v instanceof Number) {
                    m.attributes.put(k, ((Number) v).intValue());
                } else if (v instanceof Boolean || v instanceof String) {
                    m.attributes.put(k, v);
                } else if (v != null && v != JSONObject.NULL) {
                    m.attributes.put(k, String.valueOf(v));
                }
            }
        }
        m.unread = m.direct == Direct.RECEIVE && !j.optBoolean("read", false);
        return m;
    }

    /** A text notice with the recalled message's id, direction and time, marked as a recall. */
    static EMMessage fromJsonNotice(EMMessage recalled) {
        EMMessage m = new EMMessage(Type.TXT, recalled.direct);
        m.msgId = recalled.msgId;
        m.from = recalled.from;
        m.to = recalled.to;
        m.msgTime = recalled.msgTime;
        m.status = Status.SUCCESS;
        m.body = new EMTextMessageBody(recalled.direct == Direct.SEND ? "你撤回了一条消息" : "对方撤回了一条消息");
        m.attributes.putAll(recalled.attributes);
        m.attributes.put(EMChatManager.RECALL_ATTRIBUTE, true);
        return m;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
    }
}
