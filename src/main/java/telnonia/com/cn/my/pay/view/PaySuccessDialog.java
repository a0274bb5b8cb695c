/*
 * A centred payment-success dialog that shows the given text and one confirm button, sized to 80%
 * of the screen width and closable neither by an outside tap nor by the back key. Its views are
 * built in onCreate, so the content passed to the constructor is applied when the dialog is first
 * created. The confirm tap only calls the ClickListenerInterface and leaves dismissal to that
 * callback.
 */
package telnonia.com.cn.my.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import telnonia.com.cn.R;

//支付成功弹框
public class PaySuccessDialog extends Dialog {

    private Context context;
    private String content;
    /**
     * Must be set through setClickListenerInterface before the user taps confirm; it has no
     * default.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();
    }

    public PaySuccessDialog(Context context, String content) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.content = content;
    }

    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_paysuccess, null);
        setContentView(view);

        TextView tv_dialog_content=(TextView)findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText(content);
        TextView tv_dialog_sure=(TextView) findViewById(R.id.tv_dialog_sure);

        //绑定监听
        tv_dialog_sure.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸密度信息
        int widthPixelsStadem;
        // On a 1080-pixel-wide screen this gives 864 pixels; the cast drops any fraction.
        widthPixelsStadem = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        lp.width = widthPixelsStadem; // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        //点击外部不能关闭
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false skips Dialog's own back-key handling, so the dialog cannot be cancelled
        // that way; other keys keep the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {    //是否监听了返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_sure:
                    clickListenerInterface.doConfirm();
                    break;
                default:
                    break;
            }
        }

    }
    public void setClickListenerInterface(
            ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
