/*
 * Lets the user edit one free-text value passed in the "content" extra, keeps a live character
 * count beside it, and returns the trimmed text to the caller with RESULT_OK. A text watcher marks
 * the text as changed. Leaving by the back control then asks whether to save, and saving goes
 * through the same check that rejects empty or placeholder text.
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

public class ProjectItemDescActivity extends BaseActivity {

    @BindView(R.id.tv_company_email)
    EditText tvCompanyEmail;
    @BindView(R.id.tv_num)
    TextView tvNum;
    private String isSelect  = "0";
    /**
     * Becomes true on the first edit and is never reset, so after any change, back always goes
     * through the save prompt.
     */
    private boolean isChange = false;
    private int length;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_project_item_desc);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        String content = getIntent().getStringExtra("content");
        // Only non-empty content is shown, with the cursor placed after the last character so
        // typing appends. On null or empty content the field and counter are left untouched.
        if (content != null && !TextUtils.isEmpty(content)) {
            tvCompanyEmail.setText(content);
            tvNum.setText(content.length() + "");
            tvCompanyEmail.setSelection(content.length());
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
                // The count is read from the whole field rather than from the changed range, e.g.
                // pasting 5 characters into 10 shows 15.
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
                // Focus and keyboard are dropped first on both paths, whether a prompt follows or
                // the screen closes.
                tvCompanyEmail.clearFocus();
                BaseActivity.hideSoftKeyboard(mContext);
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

    private void savaInfo() {
        // The screen stays open and nothing is returned unless isInvilid passes. The text is
        // trimmed before it is sent back.
        if (isInvilid()) {
            BaseActivity.hideSoftKeyboard(mContext);
            String content = tvCompanyEmail.getText().toString().trim();
            Intent  intent  = new Intent();
            intent.putExtra("content", content);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 判断必填项是否填了
     * 如果有一项没填就保存不了
     */
    private boolean isInvilid() {
        // Returns true only when the trimmed text is non-empty and not the placeholder 请输入;
        // otherwise it toasts a message built from the title extra and returns false.
        if (!TextUtils.isEmpty(tvCompanyEmail.getText().toString().trim()) && !"请输入".equals(tvCompanyEmail.getText().toString().trim()))
            return true;
        else
            ToastDialog.showToast(mContext, getIntent().getStringExtra("title") + "不能为空");
        return false;
    }

    private void showDialog() {

        ResumeToastDialog dialog = new ResumeToastDialog(mContext, "您的信息未被保存，是否保存?", "保存", "不保存");
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    KeyBoardTool.HideKeyboard(tvCompanyEmail);
                    finish();
                }
            }

            @Override
            public void doConfirm() {
                // The cancel path discards the edit and closes. The confirm path saves, and if the
                // save check fails, the dialog is already gone and the screen stays open.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    savaInfo();
                }
            }
        });
    }
}
