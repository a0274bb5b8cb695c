// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): WeChat is not installed on this host,
// so every handle reports WeChat missing and delivers no request.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public int getWXAppSupportAPI() {
            // This stub returns 0 even when WeChat is installed, so any level check, such as
            // against PAY_SUPPORTED_SDK_INT, fails. The real SDK reports the installed WeChat's
            // level.
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Nothing can carry the request to WeChat here.
            return false;
        }
    }
}
