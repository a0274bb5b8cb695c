// Stand-in for the agoo push SDK's Huawei channel (org.android.agoo.huawei.HuaWeiRegister).
package org.android.agoo.huawei;

import android.app.Application;

import org.android.agoo.VendorChannels;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Application application) {
        VendorChannels.add("huawei");
    }
}
