/*
 * Shows a centered dialog that collects an email address, checks it, and hands confirmation to a
 * callback the caller supplies. onCreate calls init, which builds the views, wires the send and
 * cancel buttons, enables send only while the field has text, and sizes the window. Tapping send
 * runs isInvilied, and only if that passes are doConfirm called and the keyboard hidden. The
 * callback takes no arguments, so the caller reads the entered text through getEditTextView.
 */
package telnonia.com.cn.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.Util;

public class SendEmailDialog extends Dialog {

    private AutoClearEditText mEmail;
    private Boolean isCheck;
    private Context context;
    private String email;

    private ClickListenerInterface clickListenerInterface;

    private String flag;

    public SendEmailDialog(Context context, String email) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.email = email;
    }

    @SuppressLint("WrongViewCast")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_send_email_dialog, null);
        setContentView(view);

        mEmail = findViewById(R.id.dialog_et_email);
        final TextView send = findViewById(R.id.dialog_tv_send);
        TextView cancel = findViewById(R.id.dialog_tv_cancel);

        send.setOnClickListener(new clickListener());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDilog();
            }
        });

        final View line = findViewById(R.id.line);
        // Forwarding to mEmail.onFocusChange keeps AutoClearEditText's own focus handling working
        // even though this listener is installed in its place; the separator line is shown as
        // selected while the field has focus.
        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mEmail.onFocusChange(v, hasFocus);
                line.setSelected(hasFocus);
            }
        });

        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Raw length is checked here, so input of only spaces still enables send;
                // isInvilied trims it and then reports it as empty.
                if (mEmail.getText().toString().length() > 0) {
                    send.setEnabled(true);
                } else {
                    send.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //获取Dialog所在的窗体
        Window window = getWindow();
        //设置Dialog的宽度
        WindowManager.LayoutParams wl = window.getAttributes();
        // For example, a 1080 px wide display gives a dialog 864 px wide.
        wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);

        // Touching outside calls dismiss directly, so the keyboard is not hidden the way
        // dismissDilog hides it.
        setCanceledOnTouchOutside(true);
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_tv_send:
                    // Despite its name, isInvilied returns true when the address is valid, so this
                    // returns early on bad input and leaves the dialog open.
                    if (!isInvilied()) {
                        return;
                    }

                    // setClickListenerInterface must be called before send is tapped, because the
                    // field starts null. The dialog is not dismissed here, so closing it after a
                    // valid address is left to the callback.
                    clickListenerInterface.doConfirm();
                    KeyBoardTool.HideKeyboard(mEmail);
                    break;
            }
        }
    }

    private boolean isInvilied() {
        String email = mEmail.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            // 邮箱号
            ToastDialog.showToast(context,"邮箱不能为空");
            return false;
        } else if (!Util.isEmail(email)) {
            ToastDialog.showToast(context,"邮箱格式不正确");
            return false;
        }
        return true;
    }

    public void dismissDilog() {
        KeyBoardTool.HideKeyboard(mEmail);
        dismiss();
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views exist only after onCreate runs, so getEditTextView returns null until the dialog
        // has been shown.
        init();
    }

    public interface ClickListenerInterface {
        void doConfirm();
    }

    public ClickListenerInterface getClickListenerInterface() {
        return clickListenerInterface;
    }

    public EditText getEditTextView() {
        return mEmail;
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
