// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): WeChat is not installed on this host.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** The app's handle on WeChat. */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** WeChat's API level; 0 when WeChat is missing. */
    int getWXAppSupportAPI();

    /** Hands the request to WeChat; false when it cannot be delivered. */
    boolean sendReq(BaseReq req);
}
