/*
 * Template for screens: onCreate stores the context and the preferences helper and registers with
 * AppManager. It then calls init, initView, initData and initListener, skipping the last two if
 * initView has already finished the screen. onDestroy dismisses the loading dialog and then undoes
 * the registration. The empty-page hint is a plain LinearLayout added over the content and tracked
 * in one field, so a screen has only one hint at a time; the static helpers let other classes add
 * and remove hints the same way.
 */
package telnonia.com.cn.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import telnonia.com.cn.R;
import telnonia.com.cn.utils.AppManager;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.view.CommonLoadingDialog;
import telnonia.com.cn.view.ResumeToastDialog;

/**
 * Base of the new version's screens: keeps the context, registers the screen with AppManager and
 * runs initView, initData and initListener in that order. It also holds the loading dialog, the
 * empty-page hint and the keyboard helpers that the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate before any hook runs, so init and initView may use it.
     */
    protected Activity mContext;
    protected Activity mActivity;
    protected SpUtil mSpUtil;
    /** Read by ToolBarActivity when it wraps the layout under its toolbar. */
    protected boolean mIsSetStatusBarPaddingTop;
    /**
     * Created on the first showAlertDialog and reused after that.
     */
    private CommonLoadingDialog mLoadingDialog;
    /**
     * The hint currently added, or null; removeHint's null return clears it.
     */
    private View mHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mSpUtil = SpUtil.getInstance();
        AppManager.getAppManager().addActivity(this);
        init(savedInstanceState);
        initView();
        // A screen that calls finish in initView, e.g. on a missing intent argument, gets no
        // initData or initListener.
        if (isFinishing()) {
            return;
        }
        initData();
        initListener();
    }

    /** Optional: reads what the screen needs (its intent, saved state) before initView. */
    protected void init(Bundle savedInstanceState) {
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /** White status bar with dark icons, the content kept below it. */
    protected void setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    /** Shows the loading dialog. */
    public void showAlertDialog() {
        // Skipped while finishing, so no dialog opens on a closing window.
        if (isFinishing()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new CommonLoadingDialog(this);
        }
        // Repeated calls while the dialog is showing do nothing, so overlapping loads share one
        // dialog, and a single dismissDialog closes it for all of them.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /** Hides the loading dialog. */
    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** Asks before leaving a form whose changes are not saved; confirming closes the screen. */
    protected void showToastDialog() {
        final ResumeToastDialog dialog = new ResumeToastDialog(mContext, "您编辑的内容还未保存，确定退出吗？", "退出", "取消");
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                // finish follows dismiss, so the dialog is not left attached to the closing
                // window.
                finish();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Nothing focused means there is no window token to hide from, so nothing is done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideSoftKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's own token, so this works even when the field has no focus.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Hides the keyboard of whatever has the focus. */
    protected void hintKeyBoard() {
        hideSoftKeyboard(this);
    }

    /** Shows the page's content again after showEmpty. */
    public void showComplete() {
        mHintView = removeHint(mHintView);
    }

    public void showEmpty() {
        showEmpty(R.drawable.core_hint_empty, getString(R.string.core_hint_empty));
    }

    /**
     * Shows a picture and a message, e.g. when a list has nothing in it: inside the screen's
     * HintLayout (R.id.hint_layout) where it has one, else over the whole page.
     */
    public void showEmpty(int drawableId, String msg) {
        // Removes any earlier hint first, so repeated calls replace it instead of stacking.
        mHintView = removeHint(mHintView);
        View own = findViewById(R.id.hint_layout);
        mHintView = addHint(own != null ? own : findViewById(android.R.id.content), drawableId, msg);
    }

    public static View removeHint(View hint) {
        if (hint != null && hint.getParent() instanceof ViewGroup) {
            ((ViewGroup) hint.getParent()).removeView(hint);
        }
        // Always null, so callers assign the result back to drop their reference.
        return null;
    }

    /** Adds the hint inside container (over it when the container is a FrameLayout). */
    public static View addHint(View container, int drawableId, String msg) {
        ViewGroup parent;
        if (container instanceof FrameLayout) {
            parent = (ViewGroup) container;
        } else if (container instanceof ViewGroup) {
            parent = (ViewGroup) container;
        } else {
            // A container that is not a group cannot hold the hint, so null is returned and
            // nothing is shown.
            return null;
        }
        Context context = parent.getContext();
        LinearLayout hint = new LinearLayout(context);
        hint.setOrientation(LinearLayout.VERTICAL);
        hint.setGravity(Gravity.CENTER);
        hint.setBackgroundResource(R.color.white);
        // Clickable, so taps on the hint do not reach the views it covers.
        hint.setClickable(true);
        ImageView image = new ImageView(context);
        image.setImageResource(drawableId);
        hint.addView(image);
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(context.getResources().getColor(R.color.text_gray_99));
        text.setPadding(0, 24, 0, 0);
        text.setGravity(Gravity.CENTER);
        hint.addView(text);
        parent.addView(hint, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return hint;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its window.
        dismissDialog();
        super.onDestroy();
        // Unregisters last, after the framework's own teardown.
        AppManager.getAppManager().removeActivity(this);
    }
}
