// Stand-in for the agoo push SDK's vendor channels (Xiaomi, Huawei, OPPO, vivo, Meizu): each
// register() records the channel and its keys; no vendor service is reached.
package org.android.agoo;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VendorChannels {
    private static final Map<String, String[]> registered = new LinkedHashMap<>();

    private VendorChannels() {
    }

    public static synchronized void add(String channel, String... keys) {
        registered.put(channel, keys);
    }

    public static synchronized boolean isRegistered(String channel) {
        return registered.containsKey(channel);
    }
}
