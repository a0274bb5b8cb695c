/*
 * Full-screen editor for the work-description text that shows a live character count and returns
 * the trimmed text as "content" with RESULT_OK. The starting text comes from the "content" extra,
 * while the "title" extra only names the field in the empty-input toast. Leaving after an edit
 * asks whether to save, and saving goes through the same non-empty check.
 */
package telnonia.com.cn.my.resume.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;

public class WorkExpItemDescActivity extends BaseActivity {
    @BindView(R.id.tv_company_email)
    EditText tvCompanyEmail;
    @BindView(R.id.tv_num)
    TextView tvNum;

    private int length;
    private String isSelect = "0";
    /**
     * Set by the text watcher on any change; it decides whether back asks to save or simply
     * closes.
     */
    private boolean isChange = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_workexp_item_desc);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("content");
        // The count and cursor move to the end of the prefilled text; a missing or empty extra
        // leaves the field blank with no count set.
        if (name != null && !TextUtils.isEmpty(name)) {
            tvCompanyEmail.setText(name);
            tvNum.setText("" + name.length());
            tvCompanyEmail.setSelection(name.length());
        }

    }

    @Override
    protected void initListener() {
        tvCompanyEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isChange = true;
                // The count is the untrimmed length, so spaces and line breaks are counted.
                tvNum.setText("" + tvCompanyEmail.getText().toString().length());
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
                // Focus and keyboard are dropped before the dialog or finish, whichever follows.
                tvCompanyEmail.clearFocus();
                hideSoftKeyboard(mContext);
                if (isChange) {
                    showDialog();
                } else {
                    finish();
                }
                break;

            case R.id.tv_pre:
                savaInfo();
                break;
        }
    }

    /**
     * 保存
     */
    private void savaInfo() {
        // Only text that is non-empty and not "请输入" is returned; otherwise isInvilid's toast shows
        // and the screen stays open.
        if (isInvilid()) {
            hideSoftKeyboard(mContext);
            String info = tvCompanyEmail.getText().toString().trim();

            Intent intent = new Intent();
            intent.putExtra("content", info);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * 判断输入项
     */
    private boolean isInvilid() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Both the empty check and the placeholder comparison use the trimmed text, so input made
        // only of whitespace counts as empty.
        if (TextUtils.isEmpty(tvCompanyEmail.getText().toString().trim()) || "请输入".equals(tvCompanyEmail.getText().toString().trim())) {
            ToastDialog.showToast(mContext, title + "不能为空");
            return false;
        }
        return true;
    }

    /**
     * 询问是否保存
     */
    private void showDialog() {
        ResumeToastDialog dialog = new ResumeToastDialog(mContext, "您的信息未被保存，是否保存?", "保存", "不保存");
        if (!isFinishing())
            dialog.show();
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                // "不保存" discards edits and closes; "保存" runs savaInfo, which can still keep the
                // screen open if the text is empty.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    KeyBoardTool.HideKeyboard(tvCompanyEmail);
                    finish();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    savaInfo();
                }
            }
        });
    }
}
