// Stand-in for the agoo push SDK's OPPO channel (org.android.agoo.oppo.OppoRegister).
package org.android.agoo.oppo;

import android.content.Context;

import org.android.agoo.VendorChannels;

public final class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
        VendorChannels.add("oppo", appKey, appSecret);
    }
}
