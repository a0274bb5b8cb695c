// Stand-in for the hyphenate easeui kit (com.hyphenate.easeui.modules.chat.interfaces): the outcome
// of recalling a message.
package com.hyphenate.easeui.modules.chat.interfaces;

import com.hyphenate.chat.EMMessage;

public interface OnRecallMessageResultListener {
    void recallSuccess(EMMessage message);

    void recallFail(int code, String errorMsg);
}
