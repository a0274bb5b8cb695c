/*
 * Binds a third-party login to an email account; the token, uid and weiboType extras of the
 * starting intent identify that login. Either button validates the email and password, then posts
 * them with those extras to the bind endpoint. The two buttons differ only in the type value they
 * send. A successful reply is saved into SpUtil, the chat login is run, login events are posted
 * and HomeActivity opens. Pressing the hardware back key instead clears the stored identity and
 * returns to ChangeVersionActivity.
 */
package telnonia.com.cn.my.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.my.event.CompanyHomeEvent;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.utils.LoginTaskUtil;
import telnonia.com.cn.my.user.dao.LoginDao;
import telnonia.com.cn.my.user.event.LoginEvent;
import telnonia.com.cn.my.user.model.UserBean;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.ResumeToastDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BondingOrCreateUser extends BaseActivity {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.edt_borc_email)
    EditText edtBorcEmail;
    @BindView(R.id.edt_borc_pwd)
    EditText edtBorcPwd;
    /**
     * Third-party credentials read from the intent in initView; they are only forwarded to the
     * bind request.
     */
    private String token;
    private String uid;
    private String weiboType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bonding_or_create_user);
        ButterKnife.bind(this);
        tvTit.setText("");
        Intent intent1 = getIntent();
        token = intent1.getStringExtra("token");
        uid = intent1.getStringExtra("uid");
        weiboType = intent1.getStringExtra("weiboType");
    }


    @Override
    protected void initListener() {
    }


    @Override
    public void initData() {

    }

    @OnClick({R.id.btn_boc_pwd, R.id.btn_boc_email})
    public void onClick(View view) {
        // Checks run in order and stop at the first failure: empty email, empty password, password
        // length, then email format.
        String userEmail = edtBorcEmail.getText().toString().trim();
        String userPwd = edtBorcPwd.getText().toString().trim();
        if (TextUtils.isEmpty(userEmail)) {
            ToastDialog.showToast(mContext, "邮箱不能为空");
            return;
        }
        if (TextUtils.isEmpty(userPwd)) {
            ToastDialog.showToast(mContext, "密码不能为空");
            return;
        }
        // Length is measured on the untrimmed text, so surrounding spaces count toward the minimum
        // of 6.
        if (edtBorcPwd.getText().toString().length() < 6) {
            ToastDialog.showToast(mContext, "密码不能低于6位");
            return;
        }
        if (!Util.isEmail(userEmail)) {
            ToastDialog.showToast(mContext, "邮箱格式不正确");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        switch (view.getId()) {
            // Both buttons build the same parameters except type, which is 1 for btn_boc_pwd and 0
            // for btn_boc_email.
            case R.id.btn_boc_pwd:
                params = new HashMap<>();
                params.put("email", userEmail);
                params.put("password", userPwd);
                params.put("type", "1");
                // Appending an empty string turns a missing extra into the text null rather than
                // throwing.
                params.put("token", token + "");//access_toke
                params.put("uid", uid + "");//openid
                params.put("weiboType", weiboType + "");
                break;
            case R.id.btn_boc_email:
                params = new HashMap<>();
                params.put("email", userEmail);
                params.put("password", userPwd);
                params.put("type", "0");
                params.put("token", token + "");//access_toke
                params.put("uid", uid + "");//openid
                params.put("weiboType", weiboType + "");
                break;
        }
        String url = "https://app.portal.example/user/weiboqq/bind";
        LoginDao.Bind(HttpNet.POST, url, params, new BaseCallBack() {
            @Override
            public void success(Object o) {
                if (o != null) {
                    // The result is cast to UserBean. A code of 500 means the server rejected the
                    // bind, and its msg is shown instead.
                    UserBean boc = (UserBean) o;

                    if ("500".equals(boc.getCode())) {
                        ToastDialog.showToast(mContext, boc.getMsg());

                    } else {
                        // 成功
                        SpUtil.getInstance().put("resid", boc.getResId() + "");
                        // The entered email and password are stored as the login name and
                        // password, alongside the ids from the reply.
                        SpUtil.getInstance().put("myuserid", boc.getMyUserId() + "");
                        SpUtil.getInstance().put("pername", boc.getPerName());
                        SpUtil.getInstance().put("email", boc.getEmail());
                        SpUtil.getInstance().put("loginname", userEmail);
                        SpUtil.getInstance().put("password", userPwd);
                        SpUtil.getInstance().put("userlogintype", "1");
                        SpUtil.getInstance().put(SpUtil.FORUMUSERID, boc.getForumUserId());
                        SpUtil.getInstance().put("loginway", "personal");
                        final LoginTaskUtil taskUtil = new LoginTaskUtil(mContext);
                        // A chat session that is already open is closed first, so getChatName runs
                        // on a fresh login. If that logout fails, getChatName is never called.
                        if (!DemoHelper.getInstance().isLoggedIn()) {
                            taskUtil.getChatName();
                        } else {
                            //先退环信，然后再登录
                            DemoHelper.getInstance().logout(true, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    taskUtil.getChatName();
                                }

                                @Override
                                public void onError(int i, String s) {

                                }
                            });
                        }
                        // Runs right away, without waiting for the chat login to finish.
                        taskUtil.pushLogoin(boc.getMyUserId() + "");
                        // EventBus 更新
                        EventBus.getDefault().post(new LoginEvent.Login(boc));
                        EventBus.getDefault().post(new CompanyHomeEvent.OnLoginEvent());
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object o) {
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default handling does not also run. The
        // stored ids are cleared and a null login is broadcast, which leaves the user signed out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SpUtil.getInstance().put("myuserid", "");
            SpUtil.getInstance().put("pername", "");
            SpUtil.getInstance().put("imageurl", "");
            SpUtil.getInstance().put("resid", "");
            SpUtil.getInstance().put(SpUtil.FORUMUSERID, "");
            EventBus.getDefault().post(new LoginEvent.Login(null));
            EventBus.getDefault().post(new CompanyHomeEvent.OnLoginEvent());
            Intent intent = new Intent(mContext, ChangeVersionActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        // Closes the screen without clearing the stored ids, unlike the hardware back key.
        finish();
    }

    private void showDialog() {
        // Confirm and cancel behave alike: each dismisses the dialog and closes the activity, but
        // only while the dialog is showing.
        final Dialog dialog = new ResumeToastDialog(mContext, "欢迎使用示例招聘APP！", "", "");
        dialog.show();
        ((ResumeToastDialog) dialog).setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }

            }

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }

            }
        });
    }
}
