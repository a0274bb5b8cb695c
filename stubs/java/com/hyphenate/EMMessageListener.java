// Stand-in for the hyphenate IM SDK (com.hyphenate): told of messages that arrive or are recalled.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onMessageRecalled(List<EMMessage> messages) {
    }
}
