// Stand-in for the old UMeng update SDK (com.umeng.update): the check asks the stand-in update
// service (update.umeng.example, answered by the stand-in server from the published app versions)
// whether a version newer than the installed one is out.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UmengUpdateAgent {
    static final String CHECK_URL = "http://update.umeng.example/update/check";
    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;
    private static boolean updateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    /**
     * Checks in the background; the listener set by the time the answer comes hears it (0 an
     * update, 1 none, 2 not on Wi-Fi when only Wi-Fi is allowed, 3 the service unreachable).
     * Without a listener an update is offered in the update dialog.
     */
    public static void update(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int status;
            UpdateResponse response = null;
            if (updateOnlyWifi && !onWifi(context)) {
                status = 2;
            } else {
                try {
                    response = check(context);
                    status = response.hasUpdate ? 0 : 1;
                } catch (Exception e) {
                    status = 3;
                }
            }
            final int s = status;
            final UpdateResponse r = response;
            main.post(() -> {
                UmengUpdateListener l = updateListener;
                if (l != null) {
                    l.onUpdateReturned(s, r);
                } else if (s == 0) {
                    showUpdateDialog(context, r);
                }
            });
        }).start();
    }

    private static boolean onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static UpdateResponse check(Context context) throws Exception {
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        URL url = new URL(CHECK_URL + "?package=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                + "&versionCode=" + pi.versionCode);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            JSONObject o = new JSONObject(buf.toString("UTF-8"));
            UpdateResponse r = new UpdateResponse();
            r.hasUpdate = "Yes".equals(o.optString("update"));
            r.version = o.optString("version", null);
            r.updateLog = o.optString("update_log", null);
            r.path = o.optString("path", null);
            return r;
        } finally {
            conn.disconnect();
        }
    }

    /** The update dialog: "update" (status 5) opens the new version's download, "later" (7) closes it. */
    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        if (response == null || !response.hasUpdate) return;
        // This dialog has no ignore choice, so status 6 is never sent, whereas the UMeng dialog
        // lets the user ignore the new version.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("立即更新", (d, w) -> {
                    if (dialogListener != null) dialogListener.onClick(5);
                    // Hands the path to whatever app can view it, whereas the UMeng SDK downloads
                    // the package itself and then offers to install it.
                    Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(response.path));
                    download.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(download);
                })
                .setNegativeButton("以后再说", (d, w) -> {
                    if (dialogListener != null) dialogListener.onClick(7);
                })
                .show();
    }
}
