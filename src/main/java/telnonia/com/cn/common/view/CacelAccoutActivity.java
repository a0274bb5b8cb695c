package telnonia.com.cn.common.view;

import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;

/**
 * Account cancellation, opened from the seeker's settings and the company's account screen: it
 * sends the request for the account that is signed in (seeker or company, by "loginway") and
 * shows the server's answer.
 */
public class CacelAccoutActivity extends BaseActivity {
    private TextView mSubmit;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cacel_accout);
        mSubmit = findViewById(R.id.tv_cacel_submit);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        HashMap<String, String> params = new HashMap<>();
        if ("company".equals(SpUtil.getInstance().get("loginway", ""))) {
            params.put("companyUserId", "" + SpUtil.getInstance().get("companyuserid", ""));
        } else {
            params.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));
        }
        mSubmit.setEnabled(false);
        HttpNet.doHttpRequest(HttpNet.POST, "http://app.jobs.example/user/cancelaccount", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                runOnUiThread(() -> {
                    mSubmit.setEnabled(true);
                    try {
                        JSONObject object = new JSONObject(data.toString());
                        ToastDialog.showToast(mContext, object.optString("msg"));
                        if (object.optInt("code") == 200) {
                            finish();
                        }
                    } catch (Exception e) {
                        ToastDialog.showToast(mContext, getString(R.string.link_server_fail));
                    }
                });
            }

            @Override
            public void failed(Object data) {
                runOnUiThread(() -> {
                    mSubmit.setEnabled(true);
                    ToastDialog.showToast(mContext, getString(R.string.link_server_fail));
                });
            }
        });
    }
}
