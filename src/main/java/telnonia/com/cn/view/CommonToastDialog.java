/*
 * A confirm/cancel dialog. The constructor only stores the title, description and button texts,
 * and onCreate builds the content through init. init fills the views, hides the description when
 * it is exactly "", and hides the cancel button and its divider when the cancel text is null or
 * empty. It then sizes the window to 80% of the screen width. Both buttons share one clickListener
 * that routes by view id to the ClickListenerInterface. That interface must be set through
 * setClickListenerInterface before a button is tapped. Clicking does not dismiss the dialog; the
 * callbacks decide that.
 */
package telnonia.com.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import telnonia.com.cn.R;

public class CommonToastDialog extends Dialog {

    private int flag;
    private Context context;
    private String title;
    private String cancelText;
    private String desc;
    private String comfirmText;


    private ClickListenerInterface clickListenerInterface;

    /**
     * Callback pair invoked from clickListener: doConfirm for btn1 and doCancel for btn2.
     */
    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    public CommonToastDialog(Context context, String title, String desc, String comfirmText, String cancelText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.comfirmText = comfirmText;
        this.desc = desc;
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast_dialog_ui, null);
        setContentView(view);

        TextView tv_tit = (TextView) this.findViewById(R.id.tv_tit);
        // Only the exact empty string keeps the layout's default title; a null title is still
        // passed to setText.
        if (!"".equals(title)) {
            tv_tit.setText(title);
        }

        TextView tv_desc = (TextView) this.findViewById(R.id.toast_view);
        // Unlike the title, an empty description also hides its view; null is still passed to
        // setText.
        if (!"".equals(desc)) {
            tv_desc.setText(desc);
        } else {
            tv_desc.setVisibility(View.GONE);
        }

        TextView cancel = (TextView) this.findViewById(R.id.btn2);
        TextView comfirm = (TextView) this.findViewById(R.id.btn1);
        View line = this.findViewById(R.id.line);

        // One handler class serves both buttons and tells them apart by id in onClick.
        comfirm.setOnClickListener(new clickListener());
        cancel.setOnClickListener(new clickListener());

        // Null or empty confirm text keeps the layout's default label; the confirm button is never
        // hidden.
        if (!TextUtils.isEmpty(comfirmText)) {
            comfirm.setText(comfirmText);
        }

        // Without cancel text the dialog shows a single confirm button, with the divider removed
        // as well.
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        } else {
            line.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The cast truncates toward zero; a 1080-pixel-wide screen gives an 864-pixel dialog.
        lp.width = (int) (d.widthPixels * 0.8);

        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);// 点击空白处不能取消


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    public ClickListenerInterface getClickListenerInterface() {
        return clickListenerInterface;
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Ids other than btn1 and btn2 fall through the switch and do nothing.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn1:
                    // Called without a null check, so setClickListenerInterface must have run
                    // before the first tap.
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.btn2:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }

}
