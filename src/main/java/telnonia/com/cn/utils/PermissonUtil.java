/*
 * Builds a tel: or smsto: intent for one trimmed number and launches it through a shared start
 * step. The call permission is checked on every call, so granting it later switches from the
 * dialer to a direct call without a new object. A failed launch shows a toast instead of throwing.
 */
package telnonia.com.cn.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

/**
 * Calls or texts a number: with the phone permission the call is placed, without it the dialer
 * opens with the number filled in.
 */
public class PermissonUtil {
    private final Context mContext;
    private final String mPhone;

    public PermissonUtil(Context context, String phone) {
        mContext = context;
        // A null number becomes empty, so the Uri is "tel:" rather than "tel:null".
        mPhone = phone == null ? "" : phone.trim();
    }

    public void showTelAsk() {
        Intent intent;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
        }
        start(intent);
    }

    public void showSMSAsk() {
        start(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mPhone)));
    }

    private void start(Intent intent) {
        if (!(mContext instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastDialog.showToast(mContext, "无法拨打电话");
        }
    }
}
