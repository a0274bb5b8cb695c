/*
 * Buttonless dialog in the MyDialog style. In onCreate it puts title and desc into the layout's
 * two text views and docks itself at the top of the screen.
 */
package telnonia.com.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import telnonia.com.cn.R;

/**
 * Tells at the top of the screen why a permission is asked (title and use) while the system asks
 * for it; it has no buttons, the caller dismisses it when the permission callback returns.
 */
public class LocationToastDialog extends Dialog {

    private final String title;
    private final String desc;

    public LocationToastDialog(Context context, String title, String desc) {
        super(context, R.style.MyDialog);
        this.title = title;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_toast_dialog);
        ((TextView) findViewById(R.id.tv_tit)).setText(title);
        ((TextView) findViewById(R.id.toast_view)).setText(desc);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 90% of the screen width, for example 972 px on a 1080 px screen.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        // Dimming is cleared, so the screen behind is not darkened.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Outside taps don't close it. The back key still can, because the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
    }
}
