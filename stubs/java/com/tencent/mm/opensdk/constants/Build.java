// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): WeChat is not installed on this host.
package com.tencent.mm.opensdk.constants;

/** Lowest WeChat API level that can pay. */
public final class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 570425345;

    private Build() {
    }
}
