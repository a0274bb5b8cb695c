/*
 * Centered dialog with cancel and confirm buttons that forwards clicks to a listener supplied by
 * the caller, with confirm passing mCurrentIndex. The layout is inflated and the clicks are bound
 * in onCreate through init, so the listener must be set with setClickListenerInterface before
 * either button is pressed.
 */
package telnonia.com.cn.company.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.company.pay.model.PackageBean;

/**
 * 购买简历数/职位数
 */

public class BuyResumePositionDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private PackageBean mPackageBean;
    private ClickListenerInterface clickListenerInterface;
    /**
     * Nothing in this class assigns it, so doConfirm receives 0.
     */
    private int mCurrentIndex;

    /**
     * Uses the MyDialog style and keeps the package data.
     */
    public BuyResumePositionDialog(Context context, PackageBean packageBean) {
        super(context, R.style.MyDialog);
        mContext = context;
        mPackageBean = packageBean;
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_buy_resume, null);
        setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // A touch outside the dialog cancels it without calling doCancel.
        this.setCanceledOnTouchOutside(true);
        // Binds the @OnClick handler to the cancel and confirm views in the inflated content.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cancel, R.id.comfirm})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                clickListenerInterface.doCancel();
                break;

            case R.id.comfirm:
                clickListenerInterface.doConfirm(mCurrentIndex);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Uses the MyDialog2 style and leaves the package null.
     */
    public BuyResumePositionDialog(Context context) {
        super(context, R.style.MyDialog2);
        mContext = context;
    }

    public interface ClickListenerInterface {
        void doCancel();

        void doConfirm(int index);
    }


    public ClickListenerInterface getClickListenerInterface() {
        return clickListenerInterface;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as unhandled here instead of going to the default Dialog
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
