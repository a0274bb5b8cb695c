/*
 * Shows a titled message with one confirm button, at 80% of the screen width, centred. Confirm
 * only calls the listener set through setClickListenerInterface; the dialog never dismisses
 * itself, so the listener must do that. With no listener set, confirm does nothing.
 */
package telnonia.com.cn.company.my.view;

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
 * 找回密码申请结果对话框: a title, a message and one confirm button, which hands the click to the
 * caller's ClickListenerInterface.
 */
public class FindPwDialog extends Dialog {

    private Context context;
    private String title;
    private String content;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();
    }

    public FindPwDialog(Context context, String title, String content) {
        // Only stores the texts; onCreate reads them when the dialog is first shown.
        super(context, R.style.MyDialog2);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_find_pw, null);
        setContentView(view);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Example: a 1080-pixel-wide screen gives an 864-pixel dialog.
        params.width = (int) (d.widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params);
        // Touches outside do not close the dialog.
        setCanceledOnTouchOutside(false);
    }
}
