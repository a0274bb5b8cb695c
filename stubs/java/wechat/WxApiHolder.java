// Stand-in for the app's WeChat handle holder (package wechat, from the WeChat payment SDK bundle):
// keeps one WeChat API handle per app id, made by the WeChat SDK stand-in.
package wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHolder {
    private static final WxApiHolder INSTANCE = new WxApiHolder();
    private IWXAPI api;

    public static WxApiHolder getInstance() {
        return INSTANCE;
    }

    public IWXAPI getApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        }
        return api;
    }

    public IWXAPI getWxApi(Context context) {
        return getApi(context);
    }
}
