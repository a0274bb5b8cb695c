/*
 * Shows the position name, or 职位描述, as the title and fills the editor from the sticky Desc2 event
 * when the activity registers with EventBus. It keeps a live character count under the editor. On
 * save it posts the trimmed text as PositionDescEvent.Desc and closes. Registration must come
 * after the ButterKnife binding in initView, because the sticky event is delivered during register
 * and writes into etDesc. onDestroy drops the sticky Desc2 and unregisters, so a later instance
 * does not get this text again.
 */
package telnonia.com.cn.company.position.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.my.event.PositionDescEvent;
import telnonia.com.cn.company.my.event.PositionDescEvent2;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.ToastDialog;

/**
 * 职位描述: edits the description of the position being published. The text in hand arrives as the
 * sticky PositionDescEvent2.Desc2; the saved text goes back to CompanyPositionEditActivity as
 * PositionDescEvent.Desc.
 */
public class PositionDescActivity extends BaseActivity {

    @BindView(R.id.et_company_co_desc)
    EditText etDesc;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.text_num)
    TextView textNum;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_info_desc);
        ButterKnife.bind(this);
        String posName = getIntent().getStringExtra("posName");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty one.
        tvTitle.setText(TextUtils.isEmpty(posName) ? "职位描述" : posName);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character of the whole text, spaces included, while onSave trims: "
                // ab " shows 5 but saves "ab". setText in getDescEvent2 also passes through here
                // if this watcher is already attached; otherwise the count stays unchanged until
                // the next edit.
                textNum.setText(etDesc.getText().toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Subscribe(sticky = true)
    public void getDescEvent2(PositionDescEvent2.Desc2 desc2) {
        // A null event or a null desc leaves the editor as it is, but an empty string still
        // replaces its text.
        if (desc2 != null && desc2.desc != null) {
            etDesc.setText(desc2.desc);
        }
    }

    @OnClick(R.id.tv_back)
    public void onBack() {
        KeyBoardTool.HideKeyboard(etDesc);
        finish();
    }

    @OnClick(R.id.tv_pre)
    public void onSave() {
        KeyBoardTool.HideKeyboard(etDesc);
        // The text is trimmed before the check, so text of only spaces counts as empty and the
        // screen stays open after the toast.
        String desc = etDesc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastDialog.showToast(mContext, "职位描述不能为空");
            return;
        }
        // This is a plain post, not a sticky one, so only subscribers registered at this moment
        // receive it.
        EventBus.getDefault().post(new PositionDescEvent.Desc(desc));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After removal, a later opening does not receive this text unless the sender posts Desc2
        // again.
        EventBus.getDefault().removeStickyEvent(PositionDescEvent2.Desc2.class);
        EventBus.getDefault().unregister(this);
    }
}
