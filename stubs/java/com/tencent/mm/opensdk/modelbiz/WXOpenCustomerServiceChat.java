// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): WeChat is not installed on this host.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Opening a WeChat customer service chat. */
public class WXOpenCustomerServiceChat {
    public static class Req extends BaseReq {
        public String corpId;
        public String url;

        @Override
        public int getType() {
            return 37;
        }

        @Override
        public boolean checkArgs() {
            return corpId != null && url != null;
        }
    }
}
