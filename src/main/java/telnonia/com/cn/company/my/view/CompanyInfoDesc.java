/*
 * Edits the company description and hands the trimmed text back through EventBus instead of saving
 * it here. A sticky Desc2 event fills the editor and its character count. Any text change sets
 * isChange, and both the back arrow and the hardware back key then ask whether to save. Saving
 * goes through savaInfo, which checks the text, posts a CompanyDescEvent.Desc and finishes.
 * Registration in initData is paired with unregistration in onDestroy.
 */
package telnonia.com.cn.company.my.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.my.event.CompanyDescEvent;
import telnonia.com.cn.company.my.event.CompanyDescEvent2;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 公司简介
 */

public class CompanyInfoDesc extends BaseActivity implements View.OnTouchListener {


    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.et_company_co_desc)
    EditText etCompanyCoDesc;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.text_num)
    TextView textNum;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    /**
     * Set by the text watcher; once true, leaving the screen shows the save prompt instead of
     * finishing straight away.
     */
    private boolean isChange = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_info_desc);
        ButterKnife.bind(this);
        requestData();
    }

    private void requestData() {
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        etCompanyCoDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the editor's full length, including leading and trailing
                // spaces that savaInfo later trims.
                textNum.setText(etCompanyCoDesc.getText().toString().length() + "");
                isChange = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        etCompanyCoDesc.clearFocus();
        BaseActivity.hideSoftKeyboard(mContext);
        // With no edits the screen closes straight away; otherwise the user is asked whether to
        // save.
        if (isChange) {
            showDialog();
        } else {
            finish();
        }
    }

    @OnClick(R.id.tv_pre)
    public void onClick() {
        etCompanyCoDesc.clearFocus();
        BaseActivity.hideSoftKeyboard(mContext);
        savaInfo();
    }

    private void savaInfo() {
        KeyBoardTool.HideKeyboard(etCompanyCoDesc);
        // When the check fails a toast shows and the screen stays open, so the user can keep
        // editing.
        if (isInvilid()) {
            String desc = etCompanyCoDesc.getText().toString().trim();
            EventBus.getDefault().post(new CompanyDescEvent.Desc(desc));
            finish();
        }
    }

    private boolean isInvilid() {
        // Text counts as missing when it is empty after trimming or equals the literal placeholder
        // string.
        if (TextUtils.isEmpty(etCompanyCoDesc.getText().toString().trim()) || "请输入".equals(etCompanyCoDesc.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "公司简介不能为空");
            return false;
        }
        return true;
    }

    /**
     * Sticky, so an event posted before this screen registers is still delivered once it
     * registers.
     */
    @Subscribe(sticky = true)
    public void getDescEvent2(CompanyDescEvent2.Desc2 desc2) {
        // Both the event and its text must be non-null before they are copied into the editor.
        if (desc2!= null && desc2.desc!= null) {
            etCompanyCoDesc.setText(desc2.desc);
            textNum.setText(desc2.desc.length() + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in initData and stops this activity from
        // receiving events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyBoardTool.HideKeyboard(etCompanyCoDesc);
            // Returning true consumes the back key, so the activity stays open while the prompt
            // shows.
            if (isChange) {
                showDialog();
                return true;
            }
        }
        // The default handling runs only when no prompt is needed; showDialog only shows the
        // dialog when not finishing.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.et_company_co_desc:
                // While this editor is being touched, the parent is told not to take the gesture,
                // so the editor's own content can scroll.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // ACTION_MASK drops the pointer index bits, so multi-touch variants of ACTION_UP
                // also match.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        // Returning false lets the editor still handle the touch itself, including cursor
        // placement and scrolling.
        return false;
    }

    /**
     * Builds a two-button prompt: the first button saves and the second leaves without saving.
     */
    private void showDialog() {
        final ResumeToastDialog dialog = new ResumeToastDialog(mContext, "您的信息未被保存，是否保存?", "保存", "不保存");
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {

            @Override
            public void doCancel() {
                // The isShowing check makes each button act only while the dialog is on screen.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }

            @Override
            public void doConfirm() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    // If the text fails the check, savaInfo keeps the screen open even though the
                    // dialog is already gone.
                    savaInfo();
                }
            }
        });
    }
}
