// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat is not installed on this host, so no
// request reaches it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
