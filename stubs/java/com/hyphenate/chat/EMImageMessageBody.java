// Stand-in for the hyphenate IM SDK (com.hyphenate.chat): a picture message's body; the file is
// uploaded to the stand-in server when sent, and read back from its URL by the receiver.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;
    private String remoteUrl = "";

    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl == null ? "" : localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl == null ? "" : remoteUrl;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.IMAGE;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("localUrl", localUrl);
        json.put("remoteUrl", remoteUrl);
    }
}
