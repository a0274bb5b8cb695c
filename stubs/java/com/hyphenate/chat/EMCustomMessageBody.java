// Stand-in for the hyphenate IM SDK (com.hyphenate.chat): a custom message's event and parameters.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMCustomMessageBody extends EMMessageBody {
    private final String event;
    private Map<String, String> params = new HashMap<>();

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<>() : params;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.CUSTOM;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("event", event);
        json.put("params", new JSONObject(params));
    }
}
