/*
 * Shows a centered dialog with a title, an optional HTML description and two buttons, plus a close
 * view. The constructor only stores the texts, and onCreate calls init, which inflates the layout,
 * fills the views, attaches one shared click handler and sizes the window. Taps on the two buttons
 * go to the ClickListenerInterface given through setClickListenerInterface, while the close view
 * dismisses the dialog itself.
 */
package telnonia.com.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import telnonia.com.cn.R;

/**
 * 自定义对话框
 */

public class CommonToastDialog2 extends Dialog {

    private Context context;
    private String title;
    private String desc;
    private String comfirmText;
    private String cancelText;


    private int flag;



    /**
     * The texts are only kept here, because the views they fill exist only after init inflates the
     * layout during onCreate.
     */
    public CommonToastDialog2(Context context, String title,String desc, String comfirmText,String cancelText) {
        super(context, R.style.MyDialog2);
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.comfirmText = comfirmText;
        this.desc = desc;

    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast_dialog_ui2, null);
        setContentView(view);
        TextView tvTit = (TextView) findViewById(R.id.tv_tit);
        // Only the empty string keeps the layout's own title; a null title is still passed to
        // setText, unlike the button texts, which use TextUtils.isEmpty and so also skip null.
        if (!"".equals(title)) {
            tvTit.setText(title);
        }

        TextView toastView = (TextView) findViewById(R.id.toast_view);

        // An empty description removes the view from the layout; any other text is parsed as HTML,
        // so tags such as b or br render as formatting.
        if ("".equals(desc)) {
            toastView.setVisibility(View.GONE);
        } else {
            toastView.setText(Html.fromHtml(desc));
        }
        TextView btn2 = (TextView) findViewById(R.id.btn2);
        TextView btn1 = (TextView) findViewById(R.id.btn1);
        // All three views share one listener class, which tells them apart by view id.
        btn1.setOnClickListener(new clickListener());
        btn2.setOnClickListener(new clickListener());
        findViewById(R.id.close).setOnClickListener(new clickListener());

        if (!TextUtils.isEmpty(comfirmText)){
            btn1.setText(comfirmText);
        }
        if (!TextUtils.isEmpty(cancelText)){
            btn2.setText(cancelText);
        }

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The width is 80% of the screen width in pixels, so a 1080 px wide screen gives 864 px,
        // and the window is centered.
        params.width = (int) (d.widthPixels * 0.8); // 宽度
        params.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params);
        // Outside touches do not close the dialog. The close view dismisses it, but the two
        // buttons only notify the listener and leave it open.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // btn1 maps to doConfirm and btn2 to doCancel. The listener is used without a null
            // check, so it must be set before either button is tapped.
            switch (v.getId()) {
                case R.id.close:
                    //关闭弹窗
                    dismiss();
                    break;
                case R.id.btn1:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.btn2:
                    clickListenerInterface.doCancel();
                    break;
            }
        }

    }

    ;

    public interface ClickListenerInterface {

        public void doConfirm();

        public void doCancel();
    }

    public ClickListenerInterface getClickListenerInterface() {
        return clickListenerInterface;
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private ClickListenerInterface clickListenerInterface;

}
