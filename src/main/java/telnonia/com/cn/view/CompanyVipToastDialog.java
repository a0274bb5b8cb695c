/*
 * Shows a centered dialog with a title, a price, a year and two buttons. The constructor stores
 * the strings, and onCreate calls init, which fills the views, attaches the click handler and
 * sizes the window to 80% of the screen width. Both button taps go to the ClickListenerInterface;
 * here btn1 means cancel and btn2 means confirm.
 */
package telnonia.com.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

public class CompanyVipToastDialog extends Dialog {

    private Context context;
    private String title;
    private String price;
    private String year;

    public CompanyVipToastDialog(Context context, String title, String price, String year) {
        super(context, R.style.MyDialog2);
        this.context = context;
        this.title = title;
        this.price = price;
        this.year = year;
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.company_vip_toast_dialog, null);
        setContentView(view);
        TextView toastView = (TextView) findViewById(R.id.toast_view);

        // Only the empty string keeps the layout's default text, and a null is passed to setText.
        // The same check applies to price and year.
        if (!"".equals(title)) {
            toastView.setText(title);
        }

        TextView price_tv = (TextView) findViewById(R.id.tv_price);

        if (!"".equals(price)) {
            price_tv.setText(price);
        }

        TextView year_tv = (TextView) findViewById(R.id.tv_year);

        if (!"".equals(year)) {
            year_tv.setText(year);
        }

        TextView btn2 = (TextView) findViewById(R.id.btn2);
        TextView btn1 = (TextView) findViewById(R.id.btn1);
        btn1.setOnClickListener(new clickListener());
        btn2.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, a 720 px wide screen gives a 576 px wide dialog.
        params.width = (int) (d.widthPixels * 0.8); // 宽度
        params.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params);
        // Outside touches do not dismiss the dialog, and the buttons only call the listener, so
        // closing is left to the caller.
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
            // The listener is dereferenced without a check, so it must be set before either button
            // is tapped.
            switch (v.getId()) {
                case R.id.btn1:
                    //关闭按钮
                    clickListenerInterface.doCancel();
                    break;
                case R.id.btn2:
                    clickListenerInterface.doConfirm();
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
