// Stand-in for the agoo push SDK's Xiaomi channel (org.android.agoo.xiaomi.MiPushRegistar).
package org.android.agoo.xiaomi;

import android.content.Context;

import org.android.agoo.VendorChannels;

public final class MiPushRegistar {
    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
        VendorChannels.add("xiaomi", appId, appKey);
    }
}
