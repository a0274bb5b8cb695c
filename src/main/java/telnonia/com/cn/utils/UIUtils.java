/*
 * Reads strings, colours and dp sizes from the application context, so those methods work without
 * a screen at hand. The view helpers place a cursor, pulse a view, offer copying in a dialog and
 * lay out tag rows. The navigation helpers open the in-app web page or a WeChat customer-service
 * chat, adding a new-task flag when the context is not an Activity.
 */
package telnonia.com.cn.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import telnonia.com.cn.R;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.view.ADWebActivity;

import java.util.List;

/**
 * Resources of the application context, and small view and navigation helpers of the new
 * version's screens.
 */
public class UIUtils {

    public static Context getContext() {
        return PrintApplication.getInstance();
    }

    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public static int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    public static int dip2Px(int dip) {
        return ConvertUtils.dip2px(getContext(), dip);
    }

    /** Puts the cursor at position, kept inside the text. */
    public static void setEditTextSelectPosition(EditText editText, int position) {
        int length = editText.getText().length();
        // Clamped to 0..length; e.g. position 10 in "abc" puts the cursor at 3, and -2 puts it at
        // 0.
        editText.setSelection(Math.max(0, Math.min(position, length)));
    }

    /** Opens url in the app's web page. */
    public static void toWeb(Context context, String url) {
        Intent intent = new Intent(context, ADWebActivity.class);
        // The address travels in the "WebUrl" extra.
        intent.putExtra("WebUrl", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the WeChat customer service chat. */
    public static void startKeFu(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, activity.getString(R.string.wx_app_id));
        // Without WeChat installed, only a toast is shown; the corp id and chat address come from
        // string resources.
        if (!api.isWXAppInstalled()) {
            ToastDialog.showToast(activity, "请先安装微信");
            return;
        }
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = activity.getString(R.string.wx_corp_id);
        req.url = activity.getString(R.string.wx_kefu_url);
        api.sendReq(req);
    }

    /** A short grow-and-back pulse, as on a tapped praise or favourite count. */
    public static void startAniam(View view) {
        // Scales from 1 to 1.3 about the view's centre over 200 ms, then one reversed repeat
        // brings it back, 400 ms in all.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }

    /** Long-press on a text: offers to copy it. */
    public static void showDialog(Context context, String text) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"复制"}, (dialog, which) -> {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("text", text));
                    ToastDialog.showToast(context, "已复制");
                })
                .show();
    }

    /**
     * Receives the tapped tag view, so the caller can read its text to know which label was
     * chosen.
     */
    public interface CallBackOnClick {
        void mTvOnClick(View v);
    }

    /**
     * Lays the labels out as tags in rows inside layout (vertical), starting a new row when the
     * next tag would not fit the layout's width.
     */
    public static void newlineSkillFlowLayout(Context context, List<String> labels, LinearLayout layout,
                                              CallBackOnClick callBack) {
        // Old children are removed first, so calling again rebuilds the tags from scratch; null
        // labels leave the layout empty.
        layout.removeAllViews();
        if (labels == null) return;
        layout.setOrientation(LinearLayout.VERTICAL);
        int margin = ConvertUtils.dip2px(context, 8);
        int padH = ConvertUtils.dip2px(context, 10);
        int padV = ConvertUtils.dip2px(context, 4);
        // Before the layout has been measured its width is 0, so the screen width less 30 dp is
        // used instead.
        int width = layout.getWidth() > 0 ? layout.getWidth()
                : context.getResources().getDisplayMetrics().widthPixels - ConvertUtils.dip2px(context, 30);
        LinearLayout row = null;
        int used = 0;
        for (String label : labels) {
            TextView tv = new TextView(context);
            tv.setText(label);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padH, padV, padH, padV);
            tv.setTextColor(getColor(R.color.text_black_66));
            tv.setBackgroundResource(R.drawable.core_skill_tag);
            // Every tag gets the same callback; callBack must not be null, since the method
            // reference is bound here.
            tv.setOnClickListener(callBack::mTvOnClick);
            // Measured without limits to get the tag's natural width, padding included, before it
            // is placed in a row.
            tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int need = tv.getMeasuredWidth() + margin;
            // Each tag counts its width plus the 8 dp right margin; e.g. with width 300 and tags
            // of 120 each, the sums run 120, 240, then 360 > 300, which starts a second row.
            if (row == null || used + need > width) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every row, the first included, gets an 8 dp gap above it.
                rp.topMargin = margin;
                layout.addView(row, rp);
                used = 0;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = margin;
            row.addView(tv, lp);
            used += need;
        }
    }
}
