// Stand-in for the hyphenate IM SDK (com.hyphenate.chat): the black list, kept on the stand-in
// server (a blocked account's messages are not delivered) and cached here.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private final List<String> blackList = new ArrayList<>();

    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        // The server call in change runs in the background and any failure is dropped, so the
        // caller only hears of a missing login. The SDK's black-list calls wait for the server and
        // throw when it refuses.
        change("blacklist/add", username);
        synchronized (blackList) {
            if (!blackList.contains(username)) {
                blackList.add(username);
            }
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        change("blacklist/remove", username);
        synchronized (blackList) {
            blackList.remove(username);
        }
    }

    public List<String> getBlackListUsernames() {
        synchronized (blackList) {
            return new ArrayList<>(blackList);
        }
    }

    private void change(String path, String username) throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        EMClient.getInstance().background(() -> {
            try {
                Transport.post(path, Transport.obj("user", me, "target", username));
            } catch (Exception ignored) {
                // the cache keeps the change; the next login reloads the server's list
            }
        });
    }

    /** Reloads the list from the server (at login). */
    void load(String me) {
        try {
            JSONObject r = Transport.post("blacklist/list", Transport.obj("user", me));
            JSONArray a = r.optJSONArray("data");
            synchronized (blackList) {
                blackList.clear();
                for (int i = 0; a != null && i < a.length(); i++) {
                    blackList.add(a.optString(i));
                }
            }
        } catch (Exception ignored) {
            // offline: the cache stays as it was
        }
    }

    void clear() {
        synchronized (blackList) {
            blackList.clear();
        }
    }
}
