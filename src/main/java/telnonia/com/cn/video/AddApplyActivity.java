package telnonia.com.cn.video;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.model.ApplyModle;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for writing a course comment; expects a serializable ApplyModle under the "model" extra
 * and posts that same object on EventBus once the server accepts the comment.
 */
public class AddApplyActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_tag1)
    TextView tvTag1;
    @BindView(R.id.tv_tag2)
    TextView tvTag2;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_num)
    TextView tvNum;

    private ApplyModle model;

    @Override
    protected void initData() {
        // The extra is dereferenced right away, so starting this screen without "model" ends in a
        // NullPointerException.
        model = (ApplyModle) getIntent().getSerializableExtra("model");
        tvTitle.setText(model.getCourseName());
        tvTag1.setText(model.getTeacherValua());
        tvTag2.setText(model.getCourseBindValue());
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_apply);
        ButterKnife.bind(this);
        tvTit.setText("评论");
    }

    @Override
    protected void initListener() {
        etContent.addTextChangedListener(watcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed after super.onDestroy so the watcher holds no reference to the field once the
        // screen is gone.
        etContent.removeTextChangedListener(watcher);
    }

    @OnClick({R.id.tv_commit, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // Input that is only whitespace counts as empty, yet save() sends the untrimmed
                // text.
                if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    save();
                } else {
                    ToastDialog.showToast(mContext, "请填写评论内容");
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Counts raw characters of the field, spaces included; with 12 characters typed the
            // label shows a green "12" followed by "/500".
            String content = "<font color='#00c873' >" + etContent.getText().toString().length() + "</font>/500";
            tvNum.setText(Html.fromHtml(content));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void save() {
        // The loading dialog is dismissed in both success and failed, so every path closes it.
        showAlertDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
        params.put("courseId", model.getCourseId());
        params.put("content", etContent.getText().toString());
        params.put("userName", SpUtil.getInstance().get("pername", "") + "");
        params.put("userPortrait", SpUtil.getInstance().get("imageurl", "") + "");

        String url = "http://api.courses.example/api/courseComment/save";
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, url, params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                dismissDialog();
                try {
                    String response = result.toString();
                    String code = JsonUitl.getJson(response, "code");
                    String msg = JsonUitl.getJson(response, "msg");
                    // The server message is shown whatever the code, so a rejection still tells
                    // the user why.
                    ToastDialog.showToast(mContext, msg);
                    // Only "200" posts the model and closes; any other code leaves the text in
                    // place for another try. A missing code field throws, which the catch absorbs.
                    if (code.equals("200")) {
                        // ApplyListActivity subscribes to ApplyModle and reloads its list when
                        // this arrives.
                        EventBus.getDefault().post(model);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {
                dismissDialog();
            }
        });
    }

}
