// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat is not installed on this host, so no
// request reaches it.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
