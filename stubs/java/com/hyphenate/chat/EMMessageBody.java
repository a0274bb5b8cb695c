// Stand-in for the hyphenate IM SDK (com.hyphenate.chat): the body of a message.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EMMessageBody {
    abstract EMMessage.Type type();

    abstract void write(JSONObject json) throws JSONException;

    static EMMessageBody read(EMMessage.Type type, JSONObject json) {
        switch (type) {
            case IMAGE:
                EMImageMessageBody image = new EMImageMessageBody(json.optString("localUrl", ""));
                image.setRemoteUrl(json.optString("remoteUrl", ""));
                return image;
            case CUSTOM:
                EMCustomMessageBody custom = new EMCustomMessageBody(json.optString("event", ""));
                java.util.Map<String, String> params = new java.util.HashMap<>();
                JSONObject p = json.optJSONObject("params");
                if (p != null) {
                    for (java.util.Iterator<String> it = p.keys(); it.hasNext(); ) {
                        String k = it.next();
                        params.put(k, p.optString(k));
                    }
                }
                custom.setParams(params);
                return custom;
            default:
                return new EMTextMessageBody(json.optString("text", ""));
        }
    }
}
