/*
 * Edits the company e-mail and an on/off switch, then posts both through EventBus instead of
 * saving them. The "flag" extra picks the switch's encoding: in "flag" mode, on is "1" and off is
 * "2", while in the other mode, on is "1" and off is "0". A sticky Email2 event fills the address
 * and sets the switch in the current mode's encoding, and initData then turns the switch on in
 * "flag" mode if it is still "0". Text edits and switch taps set isChange, so leaving the screen
 * shows the save prompt. savaInfo checks the address, posts EmailEvent.Email and finishes.
 */
package telnonia.com.cn.company.my.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.my.event.EmailEvent;
import telnonia.com.cn.company.my.event.EmailEvent2;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;
import telnonia.com.cn.widget.AutoClearEditText;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 电子邮箱信息
 */

public class CompanyInfoEmail extends BaseActivity {


    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_company_email)
    AutoClearEditText tvCompanyEmail;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_email_open_close)
    ImageView tvEmailOpenClose;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.rl_pingbi_phone)
    RelativeLayout rlPingbi;
    /**
     * Intent extra "flag"; only the exact value "flag" selects the 1/2 encoding, and any other
     * value, including null, selects 0/1.
     */
    private String flag;
    /**
     * Switch state as a string: "1" means on; off is "2" in "flag" mode and "0" otherwise.
     */
    private String isSelect = "0";
    private boolean isChange = false;
    /**
     * Minimum gap in milliseconds between switch taps that are accepted.
     */
    public final static int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0l;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_info_email);
        ButterKnife.bind(this);
        // Registration happens in initView, so the sticky EmailEvent2 fills the field before
        // initData runs; flag is read first so getEmailEvent uses the matching mapping.
        KeyBoardTool.ShowKeyboard(tvCompanyEmail);
        flag = getIntent().getStringExtra("flag");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Company type from local storage, "0" if absent; it decides whether the switch row is
        // shown in "flag" mode.
        String type = (String) SpUtil.getInstance().get("companytype", "0");
        // When flag is "flag" the switch starts on unless the sticky event already set it, and the
        // row is shown only for company types "1" and "2".
        if ("flag".equals(flag)) {
            // A value still "0" means no sticky event set the switch, since in this mode the event
            // maps to "1" or "2", so the switch defaults to on.
            if ("0".equals(isSelect)) {
                isSelect = "1";
                tvEmailOpenClose.setSelected(true);
            }
            // Outside "flag" mode the row's visibility is left as the layout sets it.
            if ("1".equals(type) || "2".equals(type)) {
                rlPingbi.setVisibility(View.VISIBLE);
            } else {
                rlPingbi.setVisibility(View.GONE);
            }
        }

        // Shows the starting length, which includes any address placed by the sticky event.
        tvNum.setText(tvCompanyEmail.getText().toString().length() + "");
    }

    @Override
    protected void initListener() {
        tvCompanyEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The custom field's own focus handling is called first, since setting this
                // listener takes that slot; the underline is then highlighted while the field has
                // focus.
                tvCompanyEmail.onFocusChange(view, hasFocus);
                line.setSelected(hasFocus);
            }
        });

        tvCompanyEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change marks the screen dirty, including text set by code.
                isChange = true;
                tvNum.setText(tvCompanyEmail.getText().toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.tv_back, R.id.tv_pre, R.id.tv_email_open_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                KeyBoardTool.HideKeyboard(tvCompanyEmail);
                if (isChange) {
                    showDialog();
                } else {
                    finish();
                }

                break;
            case R.id.tv_pre:
                savaInfo();
                break;
            case R.id.tv_email_open_close:
                // Set before the debounce check, so even an ignored tap marks the screen as
                // changed.
                isChange = true;
                long nowTime = Calendar.getInstance().getTimeInMillis();
                // lastClickTime starts at 0, so the first tap always passes; a tap 500 ms after
                // the last accepted one gives 500, which is not above 1000, so it is ignored.
                if (nowTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = nowTime;
                    // In "flag" mode the switch toggles between "1" and "2".
                    if ("flag".equals(flag)) {
                        if ("1".equals(isSelect)) {
                            isSelect = "2";
                            tvEmailOpenClose.setSelected(false);
                        } else {
                            isSelect = "1";
                            tvEmailOpenClose.setSelected(true);
                        }
                    } else {
                        // In the other mode the switch toggles between "1" and "0".
                        if ("1".equals(isSelect)) {
                            isSelect = "0";
                            tvEmailOpenClose.setSelected(false);
                        } else {
                            tvEmailOpenClose.setSelected(true);
                            isSelect = "1";
                        }
                    }
                }
                break;
        }
    }

    private void savaInfo() {
        if (isInvilid()) {
            String email = tvCompanyEmail.getText().toString().trim();
            // Sends the trimmed address with the switch value in the encoding of the current mode.
            EventBus.getDefault().post(new EmailEvent.Email(email, isSelect));
            finish();
        }
    }

    private boolean isInvilid() {
        // An address counts as missing when it is empty after trimming or equals the literal
        // placeholder string.
        if (TextUtils.isEmpty(tvCompanyEmail.getText().toString().trim()) || "请输入".equals(tvCompanyEmail.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "电子邮箱不能为空");
            return false;
        }
        return true;
    }

    /**
     * Sticky delivery lets the address and switch arrive even if the event was posted before this
     * screen registered.
     */
    @Subscribe(sticky = true)
    public void getEmailEvent(EmailEvent2.Email2 event) {
        tvCompanyEmail.setText(event.email);
        // An event num of "1" turns the switch on in both modes; any other value maps to that
        // mode's off value.
        if ("flag".equals(flag)) {
            if ("1".equals(event.num)) {
                isSelect = "1";
                tvEmailOpenClose.setSelected(true);
            } else {
                isSelect = "2";
                tvEmailOpenClose.setSelected(false);
            }
        } else {
            if ("1".equals(event.num)) {
                isSelect = "1";
                tvEmailOpenClose.setSelected(true);
            } else {
                isSelect = "0";
                tvEmailOpenClose.setSelected(false);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard opened in initView before unregistering from EventBus.
        KeyBoardTool.HideKeyboard(tvCompanyEmail);
        EventBus.getDefault().unregister(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyBoardTool.HideKeyboard(tvCompanyEmail);
            // Returning true consumes the back key while the save prompt shows; otherwise default
            // back handling runs.
            if (isChange) {
                showDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog() {
        final ResumeToastDialog dialog = new ResumeToastDialog(mContext, "您的信息未被保存，是否保存?", "保存",
                "不保存");
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {

            @Override
            public void doCancel() {
                // Acts only while the dialog is visible; the not-save path hides the keyboard and
                // closes without posting.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    KeyBoardTool.HideKeyboard(tvCompanyEmail);
                    finish();
                }
            }

            @Override
            public void doConfirm() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    // Saving still runs the empty-address check, so an empty field keeps the
                    // screen open after the dialog closes.
                    savaInfo();
                }
            }
        });
    }
}
