/*
 * Maps numeric IM error codes to string resource ids through a nested enum.
 */
package telnonia.com.cn.im.net;

import com.hyphenate.EMError;

import telnonia.com.cn.R;

/**
 * The IM client's error codes and the text each is shown with (0: none, the caller's own text).
 */
public interface ErrorCode {
    enum Error {
        NO_ERROR(EMError.EM_NO_ERROR, 0),
        NETWORK_ERROR(EMError.NETWORK_ERROR, R.string.chat_error_network),
        USER_NOT_LOGIN(EMError.USER_NOT_LOGIN, R.string.chat_error_not_login),
        USER_AUTHENTICATION_FAILED(EMError.USER_AUTHENTICATION_FAILED, R.string.chat_error_password),
        USER_NOT_FOUND(EMError.USER_NOT_FOUND, R.string.chat_error_no_user),
        USER_LOGIN_ANOTHER_DEVICE(EMError.USER_LOGIN_ANOTHER_DEVICE, R.string.chat_error_other_device),
        MESSAGE_RECALL_TIME_LIMIT(EMError.MESSAGE_RECALL_TIME_LIMIT, R.string.chat_error_recall_limit),
        UNKNOWN(-1, 0);

        private final int code;
        private final int messageId;

        Error(int code, int messageId) {
            this.code = code;
            this.messageId = messageId;
        }

        /**
         * Linear scan over all constants; any code not listed above gives UNKNOWN.
         */
        public static Error parseMessage(int code) {
            for (Error e : values()) {
                if (e.code == code) {
                    return e;
                }
            }
            return UNKNOWN;
        }

        /**
         * Check for 0 before resolving the text, since 0 is not a valid resource id.
         */
        public int getMessageId() {
            return messageId;
        }
    }
}
