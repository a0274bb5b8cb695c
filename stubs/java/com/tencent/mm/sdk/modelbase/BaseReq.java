// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat is not installed on this host, so no
// request reaches it.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
