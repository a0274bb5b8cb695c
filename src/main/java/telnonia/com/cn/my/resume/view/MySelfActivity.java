/*
 * Edits the resume's self-description and saves it to the server. The text arrives in the "self"
 * extra, and a counter shows its current length while typing. The save control posts the trimmed
 * text with the resume id and closes the screen on success.
 */
package telnonia.com.cn.my.resume.view;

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
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MySelfActivity extends BaseActivity{
    @BindView(R.id.et_self)
    EditText etSelf;

    @BindView(R.id.tv_back)
    View tv_back;

    @BindView(R.id.tv_number)
    TextView tvNumber;

    /**
     * Recounts the whole text on every change instead of using the change counts, so the counter
     * shows the total length, including leading and trailing spaces.
     */
    TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tvNumber.setText(etSelf.getText().toString().length()+"");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected void initListener() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSelf.addTextChangedListener(watcher);

    }



    /**
     * Text that is empty after trimming is rejected with a prompt toast; anything else is saved.
     */
    @OnClick(2131297795)
    public void Onclick(){
        if(TextUtils.isEmpty(etSelf.getText().toString().trim())){
            ToastDialog.showToast(mContext,"请输入我的优势");
        }else{
            savaDesc();
        }
    }


    @Override
    protected void initData() {
        // Prefills the editor and moves the cursor to the end; the counter is then set explicitly,
        // so it is correct even when no text arrives.
        String   selfDesc=getIntent().getStringExtra("self");
        if (!TextUtils.isEmpty(selfDesc)){
            etSelf.setText(selfDesc);
            etSelf.setSelection(selfDesc.length());
        }
        tvNumber.setText(etSelf.getText().toString().length()+"");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_self);
        ButterKnife.bind(this);

    }

    private void savaDesc() {
        HashMap<String, String> params = new HashMap<>();
        // resId is read from SpUtil under resid, defaulting to an empty string. The description is
        // sent trimmed, so the saved text can be shorter than the counter showed.
        params.put("resId", (String) SpUtil.getInstance().get("resid", ""));
        params.put("SelfDescription", etSelf.getText().toString().trim());
        MyResumeDao.saveTag(HttpNet.POST, "https://api.resume-service.example/new/user/resume/selfdescription/save", params, new BaseCallBack() {
            @Override
            public void success(Object o) {
                if (o != null) {
                    JSONObject jsonObject = null;
                    try {
                        // The callback may hand over an Exception instead of a response.
                        // It is shown as a connection failure toast.
                        if (o instanceof Exception) {
                            dismissDialog();
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                            return;
                        }

                        jsonObject = new JSONObject(o.toString());

                        // Code 500 shows the server message; code 200 hides the keyboard and
                        // closes. Any other code leaves the screen open with no message.
                        if ("500".equals(jsonObject.get("code"))) {
                            dismissDialog();
                            ToastDialog.showToast(mContext, (String) jsonObject.get("msg"));
                            return;
                        }
                        if ("200".equals(jsonObject.get("code"))) {
                            hintKeyBoard();
                            finish();
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON is reported as a connection failure.
                        e.printStackTrace();
                        ToastDialog.showToast(mContext,
                                UIUtils.getString(R.string.link_server_fail));
                    }
                } else {
                    dismissDialog();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in initListener.
        etSelf.removeTextChangedListener(watcher);
    }
}
