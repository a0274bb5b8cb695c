/*
 * Lets the user edit one text value described by the "title", "content" and "length" extras of the
 * starting Intent, and returns the trimmed text to the caller as the "content" extra with
 * RESULT_OK. The layout is bound in initView, then initData fills the title, hint, counter and
 * length limit, and initListener wires the focus and text watchers. Any text change sets isChange;
 * leaving by the back key or back button then goes through a save/discard dialog whose confirm
 * choice runs the same validate-and-return path as the save button.
 */
package telnonia.com.cn.company.my.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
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
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;
import telnonia.com.cn.widget.AutoClearEditText;

/**
 * description：输入单个文本框编辑页面
 */

public class CompanyInfoInput extends BaseActivity {
    @BindView(R.id.rl_pingbi_phone)
    RelativeLayout rlPingbiPhone;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_company_email)
    AutoClearEditText tvCompanyEmail;
    @BindView(R.id.tv_email_open_close)
    ImageView tvEmailOpenClose;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_count)
    TextView tvCount;
    private String isSelect = "0";
    /**
     * Set to true by the text watcher on any change and never reset; it decides whether leaving
     * shows the save dialog or finishes at once.
     */
    private boolean isChange = false;
    /**
     * Maximum character count from the "length" extra; a missing extra gives 0, so the counter
     * reads "/0" and the LengthFilter accepts no characters.
     */
    private int length;

    /**
     * Returns true when the value is acceptable. The trimmed text is rejected when it is empty or
     * equal to the same prefix used to build the hint, and the toast names the field by its title;
     * for example "   " trims to "" and fails.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(tvCompanyEmail.getText().toString().trim()) ||
                "请输入".equals(tvCompanyEmail.getText().toString().trim())) {
            ToastDialog.showToast(mContext, getIntent().getStringExtra("title") + "不能为空");
            return false;
        }
        return true;
    }

    /**
     * Only on valid input does it hide the keyboard, put the trimmed text in the result Intent and
     * finish; on invalid input the toast is shown and the page stays open.
     */
    private void savaInfo() {
        if (isInvilid()) {
            BaseActivity.hideSoftKeyboard(mContext);
            String content = tvCompanyEmail.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra("content", content);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Each call builds a new dialog; it is shown only while the activity is not finishing, and
     * both callbacks check isShowing so a callback on an already dismissed dialog does nothing.
     */
    private void showDialog() {
        ResumeToastDialog tipsToastDialog;
        tipsToastDialog = new ResumeToastDialog(mContext, "您的信息未被保存，是否保存?", "保存", "不保存");
        if (!isFinishing()) {
            tipsToastDialog.show();
        }
        tipsToastDialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (tipsToastDialog != null) {
                    if (tipsToastDialog.isShowing()) {
                        tipsToastDialog.dismiss();
                        KeyBoardTool.HideKeyboard(tvCompanyEmail);
                        finish();
                    }
                }
            }

            @Override
            public void doConfirm() {
                if (tipsToastDialog != null) {
                    if (tipsToastDialog.isShowing()) {
                        tipsToastDialog.dismiss();
                        // If validation fails here the dialog is already gone but the page stays
                        // open with the toast.
                        savaInfo();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        length = getIntent().getIntExtra("length", 0);

        tvTitle.setText(getIntent().getStringExtra("title"));
        tvCompanyEmail.setHint("请输入" + getIntent().getStringExtra("title"));
        // For a length of 20 the counter reads "/20" and the filter keeps only the first 20
        // characters of longer input, so tvNum never exceeds it.
        tvCount.setText("/" + length);
        tvCompanyEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        String content = getIntent().getStringExtra("content");
        // Prefill happens only for non-empty content; the cursor is put at the end and the count
        // set for that text, so "abc" shows 3.
        if (!TextUtils.isEmpty(content)) {
            tvCompanyEmail.setText(content);
            tvCompanyEmail.setSelection(content.length());
            tvNum.setText(tvCompanyEmail.getText().toString().length() + "");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_info_email);
        ButterKnife.bind(this);
        rlPingbiPhone.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyBoardTool.HideKeyboard(tvCompanyEmail);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The keyboard is hidden on both paths, whether the dialog opens or the default back
            // handling runs.
            KeyBoardTool.HideKeyboard(tvCompanyEmail);
            // When the dialog is shown the key is consumed, so the default back handling does not
            // run.
            if (isChange) {
                showDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void initListener() {
        tvCompanyEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The field's own onFocusChange is called before the underline is highlighted, so
                // its handling runs alongside the underline change.
                tvCompanyEmail.onFocusChange(v, hasFocus);
                line.setSelected(hasFocus);
            }
        });
        tvCompanyEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isChange = true;
                tvNum.setText(tvCompanyEmail.getText().toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_back, R.id.tv_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                hideSoftKeyboard(mContext);
                // Focus is cleared before the dialog or finish, matching the keyboard being
                // hidden.
                tvCompanyEmail.clearFocus();
                if (isChange)
                    showDialog();
                else
                    finish();
                break;
            case R.id.tv_pre:
                savaInfo();
                break;

        }
    }

}
