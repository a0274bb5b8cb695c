/*
 * Company-side settings screen that shows the installed version name, opens other screens from its
 * rows, checks a remote endpoint for app updates and logs the company account out. initView binds
 * the layout and registers with EventBus, and onDestroy dismisses any update dialog and
 * unregisters. onResume rereads stored login values each time the screen returns, which sets the
 * mobile row label and the type extra sent to the mobile editor. logout signs out of chat, asks
 * the server to drop the push binding and clears the stored company fields; the screen also
 * finishes itself when an OnLogoutEvent with its isPersonal flag set arrives.
 */
package telnonia.com.cn.company.my.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import telnonia.com.cn.my.setting.view.AboutUsNewActivity;
import telnonia.com.cn.my.setting.view.AdviceActivity;
import telnonia.com.cn.my.setting.view.NoticeSettingActivity;
import telnonia.com.cn.my.user.ResAgreement;
import telnonia.com.cn.my.user.dao.LoginDao;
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

public class AccountManageActivity extends BaseActivity {

    @BindView(R.id.rl_about_us)
    TextView rlAboutUs;
    @BindView(R.id.rl_contact_us)
    TextView rlContactUs;
    @BindView(R.id.line0)
    View line0;
    TextView rlChangeAccount;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.rl_change_mobile)
    TextView change_mobile;
    @BindView(R.id.rl_change_account)
    TextView change_account;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.rl_change_pw)
    TextView change_pw;
    TextView rlChangePw;
    @BindView(R.id.rl_change_email)
    TextView change_email;
    @BindView(R.id.lay_version)
    LinearLayout layVersion;
    @BindView(R.id.tv_version_number)
    TextView tvVersionNumber;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    /**
     * Sent as the "type" extra to CompanyEditMobileActivity; onResume sets it to 1 when a mobile
     * login or a stored mobile exists (the "change" label) and to 0 otherwise (the "bind" label).
     */
    private int type = 0;
    /**
     * Update dialog built by checkUpdateInfo only when the server reports a newer version code;
     * kept in a field so onDestroy can dismiss it with the activity.
     */
    private UpdateDialog dialog;
    TextView rlChangeEmail;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_more_pingjia_app)
    TextView tvMorePingjiaApp;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its result are checked; if storage write access was
        // granted the update check runs again.
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkUpdateInfo();
            } else {
                Toast.makeText(AccountManageActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);
        tvTit.setText(UIUtils.getString(R.string.resume_btn_setting));
        // Shows versionName, not the numeric versionCode that checkUpdateInfo compares.
        tvVersionNumber.setText(getVersionInfo());
        // Registration lets onLogoutEvent receive events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads versionName for this package from PackageManager; any exception leaves it as an empty
     * string, so the label is blank rather than the screen failing.
     */
    private String getVersionInfo() {
        StringBuffer versionInfo = new StringBuffer("");
        String curVersion = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    0);
            curVersion = info.versionName;
        } catch (Exception e) {
        }
        versionInfo.append(curVersion);
        return versionInfo.toString();
    }

    @OnClick({R.id.tv_back, R.id.rl_about_us, R.id.rl_contact_us, R.id.rl_change_account, R.id.rl_change_email,
            R.id.rl_change_mobile, R.id.rl_change_pw, R.id.tv_button, R.id.lay_version, R.id.tv_more_pingjia_app,
    R.id.tv_cacel_accout, R.id.tv_personal_list, R.id.tv_sdk_list, R.id.tv_feedback_layout, R.id.rl_notice})
    public void onClick(View v) {
        // Each bound view id maps to one action; most rows just start another activity with
        // mContext.
        switch (v.getId()) {
            case R.id.lay_version://检查更新
                checkUpdateInfo();
                break;
            case R.id.rl_contact_us:
                Intent urlIntent = new Intent(mContext, ADWebActivity.class);
                // The web screen reads its page address and title from the "WebUrl" and "UrlTitle"
                // extras.
                urlIntent.putExtra("WebUrl", Constants.Common.CONTACT_US_URL);
                urlIntent.putExtra("UrlTitle", "");
                startActivity(urlIntent);
                break;
            case R.id.rl_notice:
                startActivity(new Intent(mContext , NoticeSettingActivity.class));
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(mContext, AboutUsNewActivity.class));
                break;


            case R.id.rl_change_account:
                startActivity(new Intent(mContext,CompanyChangeAccountActivity.class));
                break;
            case R.id.rl_change_pw:
                startActivity(new Intent(mContext,CompanyChangePwActivity.class));
                break;
            case R.id.rl_change_mobile:
                // Passes the type chosen in onResume so the editor knows whether to bind a first
                // number (0) or change an existing one (1).
                Intent intent = new Intent(mContext,CompanyEditMobileActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.rl_change_email:
                startActivity(new Intent(mContext, CompanyChangeEmailActivity.class));
                break;
            case R.id.tv_button:
                logout();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_more_pingjia_app:
                try {
                    // A market: URI with this package name opens the store listing; if no
                    // installed app handles that scheme, startActivity throws
                    // ActivityNotFoundException and a toast is shown instead.
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    ToastDialog.showToast(mContext, "");
                }
                break;

            case R.id.tv_cacel_accout://注销用户
               startActivity(new Intent(this, CacelAccoutActivity.class));
                break;
            case R.id.tv_personal_list:
                // Both list rows open ResAgreement; the "type" extra picks the document, 5 for
                // this row and 6 for the SDK list row.
                Intent intent6 = new Intent(mContext, ResAgreement.class);
                intent6.putExtra("type", 5);
                startActivity(intent6);
                break;
            case R.id.tv_sdk_list:
                Intent intent7 = new Intent(mContext, ResAgreement.class);
                intent7.putExtra("type", 6);
                startActivity(intent7);
                break;
            case R.id.tv_feedback_layout:
                startActivity(new Intent(mContext, AdviceActivity.class));
                break;
        }
    }

    /**
     * Three steps start in order: chat sign-out (asynchronous), the server logout request
     * (asynchronous), then synchronous clearing of stored fields. The user id is read into params
     * before the clearing at the end, so the request still carries the old id.
     */
    public void logout() {
        //登出环信
        DemoHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Runs only after chat sign-out succeeds: clears chat state, marks the company
                // offline, opens ChangeVersionActivity and posts a logout event with true, which
                // reaches onLogoutEvent here.
                ChatPresenter.getInstance().clear();

                SpUtil.getInstance().put("company_online", "false");
                startActivity(new Intent(mContext,ChangeVersionActivity.class));
                EventBus.getDefault().post(new CompanyHomeEvent.OnLogoutEvent(true));
            }

            @Override
            public void onError(int code, String message) {

            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", (String) mSpUtil.get("companyuserid",""));

        // Both outcomes are ignored; local logout proceeds whether or not the server call
        // succeeds.
        LoginDao.logout(HttpNet.GET, "http://app.jobsite.example/mem/push/logout", params, new BaseCallBack() {
            @Override
            public void success(Object result) {

            }

            @Override
            public void failed(Object msg) {

            }
        });

        // These clears run right away, before either asynchronous callback; loginway is set to
        // "company" rather than cleared.
        SpUtil.getInstance().put("companytype", "");
        SpUtil.getInstance().put("companyuserid", "");
        SpUtil.getInstance().put(SpUtil.COMFORUMUSERID, "");
        SpUtil.getInstance().put("companyimageurl", "");
        SpUtil.getInstance().put("loginway", "company");
        PrintApplication.getInstance().getPubDatas().clear();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty stored company user id is treated as logged out.
        if (!"".equals(SpUtil.getInstance().get("companyuserid", ""))) {
            tvButton.setText("");
        } else {
            tvButton.setText("");
        }
        String logintype = "" + SpUtil.getInstance().get("companylogintype", "");
        // For login type "1" the label is "change" and type is 1, and the visibility of the other
        // account rows is left as it is.
        if ("1".equals(logintype)) {
            change_mobile.setText("修改登录手机号码");
            type = 1;
        } else {

            // Example: login type "" and stored mobile "" give the "bind" label with type 0; a
            // stored mobile such as "13800000000" gives the "change" label with type 1. In both
            // cases the account, password and email rows and their separators are made visible.
            String mobile = "" + SpUtil.getInstance().get("companymobile", "");
            if (TextUtils.isEmpty(mobile)) {
                change_mobile.setText("绑定登录手机号码");
                type = 0;

            } else {
                change_mobile.setText("修改登录手机号码");
                type = 1;

            }

            line0.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            change_account.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            change_pw.setVisibility(View.VISIBLE);
            change_email.setVisibility(View.VISIBLE);
        }

    }

    //读写权限
    private static final int CODE_FOR_WRITE_PERMISSION = 0;
    /**
     * Shows a progress dialog, fetches the version JSON with GET, and dismisses the dialog in both
     * callbacks before acting on the result.
     */
    private void checkUpdateInfo() {
        showAlertDialog();
        HashMap<String ,String > params = new HashMap<>();

        HttpNet.doHttpRequest(HttpNet.GET, "https://www.jobsite.example/app_version.jsp", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                dismissDialog();
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        String code = object.optString("code");
                        // A "500" code ends the check silently, without a dialog or toast.
                        if ("500".equals(code)) {
                        } else {
                            // optInt gives 0 when versionCode is missing, so the installed version
                            // counts as current. Example: installed 12 and server 13 shows
                            // UpdateDialog; server 12 or 0 shows the latest-version toast.
                            int vreSion = object.optInt("versionCode");
                            int appVerCode = DeviceInfo.getAppVerCode(mContext);
                            if (appVerCode < vreSion) {
                                String updateLog = object.optString("updateLog");
                                String forceUpdate = object.optString("forceUpdate");
                                String apkUrl = object.optString("apkUrl");
                                String apkSize = object.optString("apkSize");
                                dialog = new UpdateDialog(mContext, vreSion, updateLog, forceUpdate, apkUrl, apkSize);
                                // The response can arrive after the user leaves; showing a window
                                // on a finishing activity is skipped.
                                if(dialog != null && !isFinishing()) {
                                    dialog.show();
                                }
                            } else if (appVerCode >= vreSion) {
                                ToastDialog.showToast(mContext, "当前版本为最新版本！");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failed(Object msg) {
                dismissDialog();
            }
        });
    }

    @Subscribe
    public void onLogoutEvent(CompanyHomeEvent.OnLogoutEvent event) {
        // Events with the flag unset are ignored and leave this screen open.
        if (event.isPersonal) {
            finish();
        }
    };
}
