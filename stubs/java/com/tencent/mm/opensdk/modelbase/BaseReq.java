// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): WeChat is not installed on this host.
package com.tencent.mm.opensdk.modelbase;

/** A request handed to WeChat. */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    /**
     * This stub accepts any request here. In the WeChat open SDK this method is abstract, so each
     * request type checks its own fields.
     */
    public boolean checkArgs() {
        return true;
    }
}
