/*
 * A modal loading-spinner dialog in the MyDialog style. The constructor only stores the context.
 * onCreate, which runs when the dialog is first created, calls init to inflate
 * common_toast_dialog_loading, set the CircleProgressBar colors, make the window background
 * transparent, wrap its width and center it. Outside touches never cancel it, and Back while it is
 * showing finishes the host Activity.
 */
package telnonia.com.cn.view;

import android.app.Activity;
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

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import telnonia.com.cn.R;

// 加载
public class CommonLoadingDialog extends Dialog {
    /**
     * Used for inflation, resources and, in onKeyDown, as the Activity to finish.
     */
    private Context mContext;

    public CommonLoadingDialog(Context context) {

        super(context, R.style.MyDialog);
        this.mContext = context;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so the window width set below governs the size rather than
        // the layout's root params.
        View v = inflater.inflate(R.layout.common_toast_dialog_loading, null);
        CircleProgressBar loadingPb = (CircleProgressBar) v.findViewById(R.id.progressWithArrow);
        loadingPb.setColorSchemeResources(R.color.new_topic_color);
        setContentView(v);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent); //设置窗口背景透明  
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d =  mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);//点击界面外是否可以退出

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run after super.onCreate so that setContentView and getWindow act on the
        // created dialog.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while showing is consumed even when the context is not an Activity, so this path
        // never dismisses the dialog by itself; other keys, or Back while hidden, go to Dialog's
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK&&isShowing()) {
            if(mContext!=null&&mContext instanceof Activity){
                ((Activity)mContext).finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

   

}
