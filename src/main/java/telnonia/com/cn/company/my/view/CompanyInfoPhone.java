package telnonia.com.cn.company.my.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.my.event.PhoneEvent;
import telnonia.com.cn.company.my.event.PhoneEvent2;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description：联系电话编辑页面
 */

public class CompanyInfoPhone extends BaseActivity {
    @BindView(R.id.rl_pingbi_phone)
    RelativeLayout rlPingbiPhone;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.tv_company_phone_Z)
    EditText tvCompanyPhoneZ;
    @BindView(R.id.tv_company_phone)
    EditText tvCompanyPhone;
    @BindView(R.id.tv_phone_open_close)
    ImageView tvPhoneOpenClose;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_company_phone_E)
    EditText tvCompanyPhoneE;
    /**
     * "1" means the toggle is on; off is "2" when flag equals "flag" and "0" otherwise.
     */
    private String isSelect = "0";
    /**
     * Set only by tapping the toggle; text edits in the three fields do not set it.
     */
    private boolean isChange = false;
    /**
     * Time of the last accepted toggle tap, compared against MIN_CLICK_DELAY_TIME (1000 ms).
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1 * 1000;
    private String flag;

    /**
     * Returns true when acceptable. Checks run in order: area code empty or equal to its
     * placeholder, number empty or equal to its placeholder, then area code shorter than 3. For
     * example area "10" with a number passes the first two checks and fails the third; the
     * extension is never checked.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(tvCompanyPhoneZ.getText().toString().trim()) ||
                "区号".equals(tvCompanyPhoneZ.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "区号不能为空");
            return false;
        }  else if (TextUtils.isEmpty(tvCompanyPhone.getText().toString().trim()) ||
                "电话号码".equals(tvCompanyPhone.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "电话号码不能为空");
            return false;
        } else if (tvCompanyPhoneZ.getText().toString().trim().length() < 3) {
            ToastDialog.showToast(mContext, "联系电话区号长度不对（3-10位）");
            return false;
        }
        return true;
    }

    /**
     * The extension may be an empty string; all three parts are trimmed before posting.
     */
    private void savaInfo() {
        if (isInvilid()) {
            String phone_Z = tvCompanyPhoneZ.getText().toString().trim();
            String phone = tvCompanyPhone.getText().toString().trim();
            String phone_E = tvCompanyPhoneE.getText().toString().trim();
            EventBus.getDefault().post(new PhoneEvent.Phone(phone_Z, phone,phone_E, isSelect));
            finish();
        }
    }

    /**
     * Same save/discard dialog pattern; discard hides the keyboard via the area code field and
     * finishes without posting.
     */
    private void showDialog() {
        ResumeToastDialog tipsToastDialog;
        tipsToastDialog = new ResumeToastDialog(mContext, "您的信息未被保存,是否保存?", "保存", "不保存");
        if (!isFinishing()) {
            tipsToastDialog.show();
        }
        tipsToastDialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (tipsToastDialog != null) {
                    if (tipsToastDialog.isShowing()) {
                        tipsToastDialog.dismiss();
                        KeyBoardTool.HideKeyboard(tvCompanyPhoneZ);
                        finish();
                    }
                }
            }

            @Override
            public void doConfirm() {
                if (tipsToastDialog != null) {
                    if (tipsToastDialog.isShowing()) {
                        tipsToastDialog.dismiss();
                        savaInfo();
                    }
                }
            }
        });
    }

    /**
     * Copies the three parts into the fields and maps isPhone: "1" turns the toggle on, any other
     * value turns it off as "2" with flag or "0" without. For isPhone "0" and flag "flag" the
     * result is "2". The mapping depends on flag having been read before this event is delivered.
     */
    @Subscribe(sticky = true)
    public void getPhoneEvent(PhoneEvent2.Phone2 phone2) {
        tvCompanyPhone.setText(phone2.phone);
        tvCompanyPhoneZ.setText(phone2.phone_Z);
        tvCompanyPhoneE.setText(phone2.phone_E);
        if ("flag".equals(flag)) {
            if ("1".equals(phone2.isPhone)) {
                isSelect = "1";
                tvPhoneOpenClose.setSelected(true);
            } else {
                isSelect = "2";
                tvPhoneOpenClose.setSelected(false);
            }
        } else {
            if ("1".equals(phone2.isPhone)) {
                isSelect = "1";
                tvPhoneOpenClose.setSelected(true);
            } else {
                isSelect = "0";
                tvPhoneOpenClose.setSelected(false);
            }
        }
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        // All three fields share one underline, highlighted while any of them has focus.
        tvCompanyPhoneZ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                line.setSelected(hasFocus);
            }
        });
        tvCompanyPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                line.setSelected(hasFocus);
            }
        });
        tvCompanyPhoneE.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                line.setSelected(hasFocus);
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_info_phone);
        ButterKnife.bind(this);
        // Defaults to "0" when nothing is stored; only types "1" and "2" show the row, and only
        // when the flag extra is present.
        String companytype = (String) SpUtil.getInstance().get("companytype", "0");
        flag = getIntent().getStringExtra("flag");
        if ("flag".equals(flag)) {
            // Starts the toggle on; a sticky event delivered afterwards can turn it off again.
            isSelect = "1";
            tvPhoneOpenClose.setSelected(true);
            if ("1".equals(companytype) || "2".equals(companytype)) {
                rlPingbiPhone.setVisibility(View.VISIBLE);
            } else {
                rlPingbiPhone.setVisibility(View.GONE);
            }
        }
        KeyBoardTool.ShowKeyboard(tvCompanyPhoneZ);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyBoardTool.HideKeyboard(tvCompanyPhoneE);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When isChange is set the key is consumed and the dialog decides whether to save or
            // leave.
            KeyBoardTool.HideKeyboard(tvCompanyPhoneE);
            if (isChange) {
                showDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.tv_back, R.id.tv_pre, R.id.tv_phone_open_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                KeyBoardTool.HideKeyboard(tvCompanyPhoneE);
                if (isChange)
                    showDialog();
                else
                    finish();
                break;
            case R.id.tv_pre:
                savaInfo();
                break;
            case R.id.tv_phone_open_close:
                // Marked changed even when the tap is then ignored by the delay check.
                isChange = true;
                Calendar cal = Calendar.getInstance();
                long time = cal.getTimeInMillis();
                // ignore repeated taps within MIN_CLICK_DELAY_TIME
                if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = time;
                    // With flag the toggle alternates between "1" and "2", e.g. "1" to "2" to "1".
                    if ("flag".equals(flag)) {
                        if ("1".equals(isSelect)) {
                            isSelect = "2";
                            tvPhoneOpenClose.setSelected(false);
                        } else {
                            isSelect = "1";
                            tvPhoneOpenClose.setSelected(true);
                        }
                    } else {
                        // Without flag it alternates between "1" and "0", so the initial "0"
                        // becomes "1" on the first tap.
                        if ("1".equals(isSelect)) {
                            isSelect = "0";
                            tvPhoneOpenClose.setSelected(false);
                        } else {
                            isSelect = "1";
                            tvPhoneOpenClose.setSelected(true);
                        }
                    }
                }
                break;
        }
    }

}
