/*
 * Drives the settings screen: it shows the app's version name and a masked phone number, and sends
 * each tapped row to another screen, a store page, an update check or a logout. The update check
 * fetches version data from the server. It then compares that data with the installed version code
 * to choose between an update dialog and a toast. Logout sends two server requests, clears stored
 * user fields and signs out of the chat helper, then relies on an event bus event to close this
 * screen. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package telnonia.com.cn.my.setting.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.CacelAccoutActivity;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.company.my.event.CompanyHomeEvent;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.section.chat.ChatPresenter;
import telnonia.com.cn.my.resume.EditInputActivity;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.my.user.ResAgreement;
import telnonia.com.cn.my.user.dao.LoginDao;
import telnonia.com.cn.my.user.event.LoginEvent;
import telnonia.com.cn.my.user.event.PercentResumeEvent;
import telnonia.com.cn.update.UpdateDialog;
import telnonia.com.cn.utils.Constants;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.view.ADWebActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    /**
     * Update dialog built by checkUpdateInfo when the server reports a newer version; it is kept
     * as a field so onDestroy can dismiss it.
     */
    private UpdateDialog dialog;
    @BindView(R.id.tv_tit)
    TextView            tvTit;

    @BindView(R.id.tv_more_pingjia_app)
    TextView tvMorePingjiaApp;
    @BindView(R.id.tv_button)
    AppCompatTextView tvButton;
    @BindView(R.id.tv_psw_change_setting)
    TextView          tvPswChangeSetting;
    @BindView(R.id.tv_mobile)
    TextView          tvMobile;
    @BindView(R.id.tv_version_number)
    TextView          tvVersionNumber;
    @BindView(R.id.lay_mobile)
    LinearLayout      layMobile;
    @BindView(R.id.tv_about_us)
    TextView          tvAboutUs;
    @BindView(R.id.tv_contact_us)
    TextView          tvContactUs;
    @BindView(R.id.tv_feedback_layout)
    TextView tvFeedbackLayout;


    @Override
    protected void initView() {
        setContentView(R.layout.layout_setting);
        ButterKnife.bind(this);
        tvTit.setText(UIUtils.getString(R.string.resume_btn_setting));
        tvVersionNumber.setText(getVersionInfo());
        // Registers so onLogoutEvent can receive events; it must be matched by the unregister in
        // onDestroy, or the bus keeps holding this destroyed activity.
        EventBus.getDefault().register(this);
    }

    private void checkUpdateInfo() {
        // The progress dialog is shown before the request and dismissed in both the success and
        // failed callbacks, so it is hidden however the request ends.
        showAlertDialog();

        HashMap<String, String> params = new HashMap<>();
        String url = "https://www.portal.example/app_version.jsp";
        HttpNet.doHttpRequest(HttpNet.GET, url, params, new BaseCallBack() {
            @Override
            public void success(Object o) {
                dismissDialog();
                if (o != null) {
                    try {
                        JSONObject json = new JSONObject(o.toString());
                        String code = json.optString("code");
                        if ("500".equals(code)) {
                        } else {
                            // optInt yields 0 when versionCode is missing or not numeric, so such
                            // a response leads to the latest-version toast for any installed code
                            // of 0 or more. Example: server 12 and installed 10 gives 10 < 12 and
                            // the update dialog; installed 12 gives the toast.
                            int versionCode = json.optInt("versionCode");
                            int appVerCode = DeviceInfo.getAppVerCode(mContext);
                            if (appVerCode < versionCode) {
                                String versionInfo = json.optString("updateLog");
                                String etEt_DataInput = json.optString("forceUpdate");
                                String appStoreUrl = json.optString("apkUrl");
                                String fileSize = json.optString("apkSize");
                                dialog = new UpdateDialog(mContext, versionCode, versionInfo, etEt_DataInput, appStoreUrl, fileSize);
                                // Shows nothing if the activity is already finishing, because the
                                // response may come back after the user has left the screen.
                                if (dialog != null && !isFinishing()) {
                                    dialog.show();
                                }
                            } else if (appVerCode >= versionCode) {
                                ToastDialog.showToast(mContext, "当前版本为最新版本！");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failed(Object o) {
                dismissDialog();

            }
        });

    }

    /**
     * 获取版本信息
     */
    private String getVersionInfo() {
        // Returns the versionName from the package manager, or an empty string if the lookup
        // throws.
        StringBuffer versionSb = new StringBuffer();
        String name = "";
        try {
            name = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

        } catch (Exception e) {

        }
        versionSb.append(name);
        return versionSb.toString();

    }

    public void logout() {
        HashMap<String, String> params1 = new HashMap<String, String>();
        // The map is filled before the stored user id is cleared further down, so both logout
        // requests still carry the current id.
        params1.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        String url = "https://app.portal.example/user/loginout";
        // Both requests are sent without waiting for their results. Local state is cleared right
        // after, whether or not the server calls succeed.
        LoginDao.logout(HttpNet.GET, url, params1, new BaseCallBack() {
            @Override
            public void success(Object o) {
                ChatPresenter.getInstance().clear();
            }

            @Override
            public void failed(Object o) {
            }


        });

        String urlLoginOut = "https://app.portal.example/personal/push/logout";
        LoginDao.logout(HttpNet.GET, urlLoginOut, params1, new BaseCallBack() {
            @Override
            public void success(Object o) {
            }

            @Override
            public void failed(Object o) {
            }


        });

        // Clears the stored identity and sets the login mode to personal. It then posts null login
        // and resume events so listeners reset their views.
        SpUtil.getInstance().put("pername", "");
        SpUtil.getInstance().put("myuserid", "");
        SpUtil.getInstance().put("imageurl", "");
        SpUtil.getInstance().put(SpUtil.FORUMUSERID, "");
        SpUtil.getInstance().put("loginway", "personal");
        EventBus.getDefault().post(new LoginEvent.Login(null));
        EventBus.getDefault().post(new PercentResumeEvent.PercentResume(null));

        tvButton.setText("");
        // Only after the chat helper signs out does the user land on ChangeVersionActivity and
        // OnLogoutEvent get posted; onLogoutEvent below reacts to that event. On error nothing
        // happens, so this screen stays open.
        DemoHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                SpUtil.getInstance().put("user_online", "");
                Intent intent = new Intent(mContext, ChangeVersionActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new CompanyHomeEvent.OnLogoutEvent(true));
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an update dialog that is still open so it does not outlive this activity's
        // window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogoutEvent(CompanyHomeEvent.OnLogoutEvent event) {
        // Finishes only for events whose isPersonal flag is set; other logout events leave this
        // screen open.
        if (event.isPersonal) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断是否登陆
        if (!"".equals(SpUtil.getInstance().get("myuserid", ""))) {
            tvButton.setText("");
        } else {
            tvButton.setText("");
        }

        // 连接手机
        String mobile = "" + SpUtil.getInstance().get("mobile", "");
        //是否已验证手机号 0；未验证 1：已验证
        String mobileCheck = "" + SpUtil.getInstance().get("mobileCheck", "");
        // The preferences are re-read on every resume, so changes made in other screens show up on
        // return. The number is shown only when mobileCheck is 1; otherwise the field is blank.
        if (mobileCheck.equals("1")) {
            // Masks the fourth to seventh characters: 12345678901 is shown as 123****8901. Numbers
            // of 8 characters or fewer are shown unmasked.
            if (mobile.length() > 8) {
                tvMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
            } else {
                tvMobile.setText(mobile);
            }
        } else {
            tvMobile.setText("");
        }

    }

    @OnClick({R.id.tv_back, R.id.tv_about_us, R.id.iv_message_open_close, R.id.tv_contact_us, R.id.tv_more_pingjia_app,
            R.id.tv_button, R.id.tv_cacel_accout, R.id.tv_psw_change_setting, R.id.lay_mobile, R.id.lay_version, R.id.tv_sdk_list,
            R.id.tv_personal_list, R.id.tv_feedback_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_button:
                // The stored myuserid decides the branch: a signed-in user is logged out through
                // logout(); otherwise the login screen opens and this screen closes.
                DemoHelper.getInstance().logout(true, null);
                if (!"".equals(SpUtil.getInstance().get("myuserid", ""))) {
                    logout();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }

                break;


            case R.id.tv_about_us:
                //关于我们
                startActivity(new Intent(mContext, AboutUsNewActivity.class));
                break;
            case R.id.tv_contact_us:
                Intent intent = new Intent(mContext, ADWebActivity.class);
                intent.putExtra("WebUrl", Constants.Common.CONTACT_US_URL);
                intent.putExtra("UrlTitle", "");
                startActivity(intent);
                break;
            case R.id.tv_more_pingjia_app:

                try {
                    // The market scheme needs an installed store app to handle it;
                    // ActivityNotFoundException is caught for devices that have none.
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException anf) {
                    ToastDialog.showToast(mContext, "");
                }

                break;
            case R.id.tv_cacel_accout:
                startActivity(new Intent(this, CacelAccoutActivity.class));
                break;
            case R.id.tv_psw_change_setting:
                //判断是否已经登录，如果没有，跳转到登录界面，如果已经登录，跳转到修改密码界面
                if (PrintApplication.getInstance().isLogined()) {
                    //已经登录
                    Intent intent1 = new Intent(mContext, ChangePasswordActivity.class);
                    mContext.startActivity(intent1);

                } else {
                    //没有登录
                    Intent logIntent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(logIntent);
                }
                break;
            case R.id.tv_sdk_list:
                Intent sdk_intent = new Intent(mContext, ResAgreement.class);
                sdk_intent.putExtra("type", 6);
                startActivity(sdk_intent);
                break;
            case R.id.lay_version:
                //检查更新
                checkUpdateInfo();
                break;
            case R.id.lay_mobile:
                Intent mobileIntent = new Intent(this, EditInputActivity.class);
                String mobile = "" + SpUtil.getInstance().get("mobile", "");
                //是否已验证手机号 0；未验证 1：已验证
                String mobileCheck = "" + SpUtil.getInstance().get("mobileCheck", "");
                // A verified number is passed along with from set to 0. An unverified one sends
                // only from set to 1 and no phone extra.
                if ("1".equals(mobileCheck)) {
                    mobileIntent.putExtra("phone", mobile);
                    mobileIntent.putExtra("from", 0);
                } else {
                    mobileIntent.putExtra("from", 1);
                }
                startActivity(mobileIntent);
                break;
            case R.id.tv_personal_list:
                Intent name_intent = new Intent(mContext, ResAgreement.class);
                name_intent.putExtra("type", 5);
                startActivity(name_intent);
                break;
            case R.id.iv_message_open_close:
                Intent intent1 = new Intent(mContext, NoticeSettingActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_feedback_layout:
                //意见反馈
                Intent feedBackIntent = new Intent(mContext, AdviceActivity.class);
                startActivity(feedBackIntent);
                break;
        }
    }
}
