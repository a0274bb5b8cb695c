/*
 * Wraps a caller's view in one reusable dialog. The dialog is placed at the bottom at full width,
 * or centred at 80% of the screen width, and a touch outside closes it.
 */
package telnonia.com.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import telnonia.com.cn.R;

/**
 * Holds a caller's view in a dialog shown at the bottom or in the middle of the screen; the
 * caller finds its buttons through getView().
 */
public class BottomView {

    private final Context context;
    private final View view;
    private Dialog dialog;

    public BottomView(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void showAtBottom() {
        show(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void showAtMidOfScreen() {
        // E.g. a screen 1080 px wide gives a dialog 864 px wide.
        show(Gravity.CENTER, (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8));
    }

    private void show(int gravity, int width) {
        // The dialog and its content are made only on the first show, since the view can have only
        // one parent; later shows just change gravity and width.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        lp.width = width;
        window.setAttributes(lp);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when the dialog was never shown or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
