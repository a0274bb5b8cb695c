// Stand-in for the agoo push SDK's vivo channel (org.android.agoo.vivo.VivoRegister).
package org.android.agoo.vivo;

import android.content.Context;

import org.android.agoo.VendorChannels;

public final class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Context context) {
        VendorChannels.add("vivo");
    }
}
