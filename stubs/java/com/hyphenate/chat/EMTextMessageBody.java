// Stand-in for the hyphenate IM SDK (com.hyphenate.chat): a text message's body.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.TXT;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("text", message);
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
