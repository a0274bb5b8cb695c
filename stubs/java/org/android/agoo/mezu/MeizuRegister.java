// Stand-in for the agoo push SDK's Meizu channel (org.android.agoo.mezu.MeizuRegister).
package org.android.agoo.mezu;

import android.content.Context;

import org.android.agoo.VendorChannels;

public final class MeizuRegister {
    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
        VendorChannels.add("meizu", appId, appKey);
    }
}
