// Stand-in for the hyphenate easeui kit (com.hyphenate.easeui.model): an event that tells screens
// what changed (messages, conversations, ...).
package com.hyphenate.easeui.model;

public class EaseEvent {
    public enum TYPE {MESSAGE, CONVERSATION, NOTIFY, CONTACT, GROUP}

    public final String event;
    public final TYPE type;

    public EaseEvent(String event, TYPE type) {
        this.event = event;
        this.type = type;
    }

    public boolean isMessageChange() {
        return type == TYPE.MESSAGE;
    }

    public boolean isConversationChange() {
        return type == TYPE.CONVERSATION;
    }
}
