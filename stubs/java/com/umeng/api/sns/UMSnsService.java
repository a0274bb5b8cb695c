// Stand-in for the old UMeng social SDK (com.umeng.api.sns): no Weibo on this host, so a share
// shows that it could not be sent.
package com.umeng.api.sns;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

public class UMSnsService {
    public interface DataSendCallbackListener {
        void onDataSendFinished(int status);
    }

    public static void shareToSina(Context context, Object content, DataSendCallbackListener listener) {
        fail(context, listener);
    }

    public static void shareToTenc(Context context, Object content, DataSendCallbackListener listener) {
        fail(context, listener);
    }

    private static void fail(Context context, DataSendCallbackListener listener) {
        Toast.makeText(context, "分享失败：微博客户端不可用", Toast.LENGTH_SHORT).show();
        if (listener != null) listener.onDataSendFinished(-1);
    }
}
