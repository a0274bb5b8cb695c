/*
 * Runs the job seeker's personal-center tab inside HomeActivity. Each onResume fires up to four
 * independent requests: activity counters, the resume-completeness banner with the paid-package
 * row, the name and avatar, and the unread red dots. The advert is requested from initData. One
 * annotated click handler routes taps to other screens, asks for the camera before scanning, or
 * starts the switch to the company side. That switch logs out the chat session and logs in with
 * the company chat account, fetching it first when the application holds none, then opens the
 * company home and finishes the host activity. dataBean and mAdBean are filled by callbacks and
 * read later by click handling.
 */
package telnonia.com.cn.my.resume;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.common.view.EditScanActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.common.view.ScanLoginActivity;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.epeihu.view.VerifySignUpActivity;
import telnonia.com.cn.home.fragment.CompanyDeatilActivity;
import telnonia.com.cn.home.fragment.JobIntensionPopActivity;
import telnonia.com.cn.home.model.AdvBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.my.pay.view.PackageListActivity;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.event.BasicInfoEvent4;
import telnonia.com.cn.my.resume.model.PerResumeBean;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.view.DeliveryRecordActivity;
import telnonia.com.cn.my.resume.view.InterViewActivity;
import telnonia.com.cn.my.resume.view.WhoSeeMeActivity;
import telnonia.com.cn.my.setting.view.CollectPostActivity;
import telnonia.com.cn.my.setting.view.SecretSettingActivity;
import telnonia.com.cn.my.setting.view.SettingActivity;
import telnonia.com.cn.my.user.event.PercentResumeEvent;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.SwipeRefUtils;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.LocationToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;
import telnonia.com.cn.widget.ObservableScrollView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求职者-我的tab的首页
 */
public class UserCenterPageFragment extends BaseFragment  implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Privacy-status banner; perResume shows it only when the resume status is "1" and hides it
     * for "0" and "2".
     */
    @BindView(R.id.lay_resume_state)
    View lay_resume_state;
    /**
     * The four counters are filled together by getUserCount from a single response.
     */
    @BindView(R.id.tv_resume_apply) TextView tv_resume_apply;
    @BindView(R.id.tv_resume_collect) TextView tv_resume_collect;
    @BindView(R.id.tv_who_see) TextView tv_who_see;
    @BindView(R.id.tv_interview) TextView tv_interview;
    @BindView(R.id.tv_top_tit) TextView tv_top_tit;

    private View mView;
    /**
     * Set in onAttach by casting the host, so this fragment must live in a HomeActivity; it is the
     * context for every intent, dialog and toast here.
     */
    private HomeActivity mActivity;
    @BindView(R.id.scoll) ObservableScrollView scoll;

    @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefeshlayout;

    @BindView(R.id.cicv_resume) TextView mCicvResume;
    @BindView(R.id.iv_head) ImageView mIvHead;
    @BindView(R.id.tv_login_state) TextView mTvLoginState;
    @BindView(R.id.img_adv) ImageView img_adv;
    //红点标识
    @BindView(R.id.view_who_see) View mViewWhoSee;
    /**
     * Red dot for unread interview invites, toggled by initViewStatus just as mViewWhoSee is for
     * unread views.
     */
    @BindView(R.id.view_interview) View mViewInteview;
    //付费情况
    @BindView(R.id.tv_vip3) View mTvVip3;
    @BindView(R.id.tv_buy3) TextView tv_buy3;
    @BindView(R.id.tv_22) TextView tv_22;

    /**
     * Passed to the scanner in getCamara and matched again in onActivityResult to recognise the
     * scan result.
     */
    private static int REQUEST_CODE = 100;
    /**
     * Last resume data from getUserInfo; it stays null until that request succeeds, so the sticky
     * event posted for job intention can carry null.
     */
    private ResumeBean.DataBean dataBean;
    /**
     * Camera explanation dialog, dismissed from both permission callbacks and in onDestroyView.
     */
    private LocationToastDialog locationToastDialog;
    /**
     * Customer-service confirm dialog, kept in a field so doCancel and onDestroyView can dismiss
     * it.
     */
    private ResumeToastDialog toastDialog;
    /**
     * First advert returned by loadAdv; toAdv does nothing while it is null.
     */
    private AdvBean.AdvertInfoBean mAdBean;

    @Override
    protected void initData() {
        // Only the advert is requested here; counters, resume data and red dots are reloaded on
        // every onResume instead.
        loadAdv();
    }

    //请求广告
    private void loadAdv() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "5");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.careers.example/advertisement/list", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    String resultJsonStr = result.toString();
                    // Only a "200" code is handled; any other code leaves the advert image as it
                    // was.
                    if (JsonUitl.getJson(resultJsonStr, "code").equals("200")) {
                        String dataStr = JsonUitl.getJson(resultJsonStr, "data");
                        // The data field can come back as the literal text "null", which is
                        // checked before parsing it into a list.
                        if (!"null".equals(dataStr)) {
                            List<AdvBean.AdvertInfoBean> listData = JsonUitl.stringToList(dataStr, AdvBean.AdvertInfoBean.class);
                            if (listData.size() > 0) {
                                // Only the first advert of the list is kept and shown; it is the
                                // one toAdv later acts on.
                                mAdBean = listData.get(0);
                                img_adv.setVisibility(View.VISIBLE);
                            }else {
                                img_adv.setVisibility(View.GONE);
                            }
                            ImageUtils.setImage(mActivity, mAdBean.getImageUrl(), img_adv, R.drawable.image_placeholder);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or view error in the callback is only printed, so a bad advert
                    // response cannot crash the tab.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {
            }
        });
    }

    @Override
    protected View initView() {
        // Relies on onAttach having set mActivity, which the fragment lifecycle does before the
        // view is created; binding must follow inflation so the fields resolve.
        mView = View.inflate(mActivity, R.layout.user_center_fragment, null);
        ButterKnife.bind(this, mView);
        //初始化控件
        initUi();
        return mView;
    }

    /**
     * 初始化控件
     */
    private void initUi() {
        // Applies the shared refresh styling, then routes pull-to-refresh to this fragment's
        // onRefresh.
        SwipeRefUtils.srlSetting(mRefeshlayout);
        mRefeshlayout.setOnRefreshListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (HomeActivity) getActivity();
    }

    /**
     * Starts at zero and adds the chat SDK's total of unread messages across conversations.
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        unreadMsgCountTotal += EMClient.getInstance().chatManager().getUnreadMessageCount();
        return unreadMsgCountTotal;
    }

    /**
     * A single handler for every listed id; each id is matched in the switch below, and ids
     * sharing a destination fall through to one case.
     */
    @OnClick({R.id.lay_resume_state,R.id.lay_content_private,R.id.btn_resume_state, R.id.cicv_resume, R.id.lay_who_see, R.id.lay_interview, R.id.ic_scan,
            R.id.lay_job_intention, R.id.rl_resume_apply, R.id.tv_vip, R.id.lay_vip3, R.id.iv_kefu, R.id.rl_change_version, R.id.tv_resume, R.id.rl_resume_collect, R.id.rl_resume_setting, R.id.img_adv})
    protected void click(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // The banner, its button and the privacy row all open the same privacy settings
            // screen.
            case R.id.lay_resume_state:
            case R.id.btn_resume_state:
            case R.id.lay_content_private:
                //隐私设置
                intent = new Intent(mActivity, SecretSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.cicv_resume:
            case R.id.tv_resume:
                //完善简历
                intent = new Intent(mActivity, EditResumeActivity.class);
                startActivity(intent);

                break;
            case R.id.lay_who_see: //谁看过我
                intent = new Intent(mActivity, WhoSeeMeActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_interview: //面试邀请
                intent = new Intent(mActivity, InterViewActivity.class);
                startActivity(intent);
                break;
            case R.id.ic_scan:
                // Without camera permission the explanation dialog is shown first; getCamara runs
                // either way, and its callbacks close the dialog once the request resolves.
                boolean hasPermission = XXPermissions.isGranted(mActivity, Manifest.permission.CAMERA);
                if (!hasPermission) {
                    locationToastDialog = new LocationToastDialog(mActivity, "相机权限使用说明", "用于二维码扫一扫");
                    locationToastDialog.show();
                }
                getCamara();
                break;
            case R.id.img_adv: //广告
                toAdv();
                break;
            case R.id.lay_job_intention: //求职意向
                // Posted sticky so JobIntensionPopActivity can pick up the resume data after it
                // starts; the payload is whatever getUserInfo last stored.
                EventBus.getDefault().postSticky(new BasicInfoEvent4.BasicEvent4(dataBean));
                intent = new Intent(mActivity, JobIntensionPopActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_resume_apply: //投递记录
                intent = new Intent(mActivity, DeliveryRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_vip3:
            case R.id.tv_vip: //去购买
                intent = new Intent(mActivity, PackageListActivity.class);
                intent.putExtra("package_type", 3);
                startActivity(intent);
                break;
            case R.id.iv_kefu: //客服
                // Confirm opens customer service without closing the dialog here; only cancel and
                // onDestroyView dismiss it.
                toastDialog = new ResumeToastDialog(mActivity, "即将跳转到微信客服，是否确定", "确定", "取消");
                toastDialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        UIUtils.startKeFu(mActivity);
                    }

                    @Override
                    public void doCancel() {
                        if (toastDialog != null) {
                            toastDialog.dismiss();
                        }
                    }
                });
                toastDialog.show();
                break;
            case R.id.rl_change_version: //切换至企业版
                toCompany();
                break;

            case R.id.rl_resume_collect: //我收藏的职位
                intent = new Intent(mActivity, CollectPostActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_resume_setting: //设置
                intent = new Intent(mActivity, SettingActivity.class);
                startActivity(intent);
                break;

        }
    }

    private void toCompany() {
        // Everything depends on a network connection; offline, only a toast is shown.
        if (Util.checkNet(mActivity)) {
            // A direct switch needs both a logged-in company and a non-empty stored company name;
            // otherwise ChangeVersionActivity opens with from=1.
            if (PrintApplication.getInstance().isCompanyLogined() && !SpUtil.getInstance().get("companyname", "").toString().equals("")) {
                // The login side is stored as company before any chat work, so it is already
                // recorded even when the chat steps fail and the company home opens anyway.
                SpUtil.getInstance().put("loginway", "company");
                // An empty cached company chat name means the account must be fetched first;
                // getCompanyChatName then performs the same logout and login.
                if (PrintApplication.getInstance().getChat_company_name().equals("")) {
                    getCompanyChatName();
                } else {
                    showAlertDialog2();
                    // The seeker chat session is logged out before the company account logs in; if
                    // logout fails, the company home opens without a chat login.
                    DemoHelper.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // Marks the seeker side as offline now that its chat session has
                            // ended.
                            SpUtil.getInstance().put("user_online", "false");
                            loginChat(PrintApplication.getInstance().getChat_company_name(), PrintApplication.getInstance().getChat_company_psw());
                        }

                        @Override
                        public void onError(int code, String message) {
                            Intent intentc = new Intent(mActivity, CompanyHomeActivity.class);
                            startActivity(intentc);
                            mActivity.finish();
                        }
                    });
                }
            } else {
                Intent intent = new Intent(mActivity, ChangeVersionActivity.class).putExtra("from",1);
                startActivity(intent);
            }
        } else {
            ToastDialog.showToast(mActivity, "无网络连接！");
        }
    }


    /**
     * 获取企业聊天账号，然后切换至企业版
     */
    private void getCompanyChatName() {
        // The progress dialog is dismissed either in failed below or in the loginChat callbacks.
        showAlertDialog2();
        HashMap<String, String> params = new HashMap<>();
        // The company member id stored at company login identifies whose chat account is
        // requested.
        params.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.careers.example/mem/chat/account/register", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getString("code").equals("200")) {
                        // A data value of "null" means no chat account, so the company home opens
                        // directly without a chat login.
                        if (!jsonObject.getString("data").equals("null")) {
                            String chatName = jsonObject.getJSONObject("data").getString("chatName");
                            String chatPassword = jsonObject.getJSONObject("data").getString("chatPassword");
                            // Caching the credentials in the application lets the next toCompany
                            // skip this request and go straight to logout and login.
                            PrintApplication.getInstance().setChat_company_name(chatName);
                            PrintApplication.getInstance().setChat_company_psw(chatPassword);
                            DemoHelper.getInstance().logout(true, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    SpUtil.getInstance().put("user_online", "false");
                                    loginChat(chatName, chatPassword);
                                }

                                @Override
                                public void onError(int code, String message) {
                                    Intent intent2 = new Intent(mActivity, CompanyHomeActivity.class);
                                    startActivity(intent2);
                                    mActivity.finish();
                                }
                            });
                        } else {
                            Intent intent2 = new Intent(mActivity, CompanyHomeActivity.class);
                            startActivity(intent2);
                            mActivity.finish();
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors are only printed; no navigation happens.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {
                // On request failure only the dialog closes and the user stays on this tab.
                dismissDialog2();
            }
        });
    }


    /**
     * 登录企业聊天账号并进入企业版首页
     */
    public void loginChat(final String name, final String psw) {
        final long start = System.currentTimeMillis();
        // An empty name returns before login or navigation, so the caller's progress dialog stays
        // up.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Sets company_first_in to "true" only when it is null or empty, so an existing value is
        // never overwritten.
        if(SpUtil.getInstance().get("company_first_in", "")==null || "".equals(SpUtil.getInstance().get("company_first_in", ""))){
            SpUtil.getInstance().put("company_first_in", "true");
        }

        // Login callbacks post their dialog and activity work through runOnUiThread because they
        // touch views and start activities.
        EMClient.getInstance().login(name, psw, new EMCallBack() {
            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // A failed chat login still opens the company home, just without a chat session.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        dismissDialog2();
                        Intent intentc = new Intent(mActivity, CompanyHomeActivity.class);
                        startActivity(intentc);
                        mActivity.finish();
                    }
                });
            }

            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into memory, and the profile refresh is
                // started, before the company home opens.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // 更新当前用户信息
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                // company_online is written here and again on the UI thread; both writes store the
                // same value.
                SpUtil.getInstance().put("company_online", "true");
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        dismissDialog2();
                        SpUtil.getInstance().put("company_online", "true");
                        Intent intentc = new Intent(mActivity, CompanyHomeActivity.class);
                        startActivity(intentc);
                        mActivity.finish();
                    }
                });
            }
        });

    }



    @Override
    public void onResume() {
        super.onResume();
        // The four loads below are independent requests whose callbacks may finish in any order;
        // none reads another's result.
        getUserCount();
        perResume();
        getUserInfo();
        initViewStatus();
    }

    private void getCamara() {
        // Only the camera is requested, so "all" is true exactly when the camera was granted.
        XXPermissions.with(mActivity).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    Intent intent = new Intent(mActivity, ScanLoginActivity.class);
                    // Started for a result with REQUEST_CODE so onActivityResult can pick up the
                    // scanned text.
                    startActivityForResult(intent, REQUEST_CODE);

                } else {
                    ToastDialog.showToast(mActivity, "获取部分权限成功，但部分权限未正常授予");
                }
                //关闭弹窗
                if (locationToastDialog != null)
                    locationToastDialog.dismiss();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // For a permanent denial the system permission page is opened, because asking
                // again cannot show the prompt.
                if (never) {
                    ToastDialog.showToast(mActivity, "被永久拒绝授权，请手动授予相机权限");
                    XXPermissions.startPermissionActivity(mActivity, permissions);
                } else {
                    ToastDialog.showToast(mActivity, "获取相机权限失败");
                }
                //关闭弹窗
                if (locationToastDialog != null)
                    locationToastDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the scanner request is handled; a null data intent is
        // ignored.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The scanner's SCAN_RESULT text is forwarded to EditScanActivity under the key
                // "result".
                String result = data.getStringExtra("SCAN_RESULT");
                Intent intent = new Intent(mActivity, EditScanActivity.class);
                intent.putExtra("result", result);
                Logger.v("=========result1========", result);
                startActivity(intent);
            }
        }
    }

    private void showToastDiloag() {
        // Explanation dialog whose confirm starts the camera request; it is shown only if the
        // activity is not finishing, but the listener is attached either way.
        final Dialog dialog = new CommonToastDialog(mActivity, "申请相机权限", "获取您的相机权限，是为了向您提供扫码功能。如不授权将无法为您提供该服务，但不影响使用其他功能。", "知道了", "");
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
        // The field is typed as Dialog, so the cast is needed to reach the listener setter.
        CommonToastDialog commonToastDialog = (CommonToastDialog) dialog;
        commonToastDialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                getCamara();
            }

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }


    /**
     * 获取用户简历信息
     */
    private void getUserInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The resume id comes from preferences; an absent value is sent as an empty string.
        params.put("resId", "" + SpUtil.getInstance().get("resid", ""));
        // The DAO hands a parsed result to success, which the callback casts to ResumeBean.
        MyResumeDao.getResumeInfo(0, "https://app.careers.example/new/user/resume/detail", params, new BaseCallBack() {
            @Override
            public void failed(Object result) {
                dismissDialog();
                ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object json) {
                Logger.d("=======请求简历=====");
                if (json != null) {
                    try {

                        ResumeBean userBean = (ResumeBean) json;
                        // Stored before the code check, so even a "500" reply replaces the
                        // previous resume data.
                        dataBean = userBean.getData();
                        if ("500".equals(userBean.getCode())) {
                            ToastDialog.showToast(mActivity, userBean.getMsg());
                        } else {
                            userBean.getData().getJobStatus(); //求职状态
                            String photoName = userBean.getData().getPhotoName();
                            // The placeholder avatar is chosen from the sex value when the photo
                            // cannot be shown.
                            ImgLoader.getInstance().displayImg(photoName, mIvHead, PrintApplication.getInstance().getDefaultDrawableId("" + userBean.getData().getSex()), false, true, 0);
                            userBean.getData().getAge();
                            userBean.getData().getWorkedYear();//工作年限
                            userBean.getData().getDegreeScript(); //最高学历
                            // The mobile number and its check flag are copied into preferences for
                            // use elsewhere.
                            SpUtil.getInstance().put("mobile", dataBean.getMobileNum());
                            SpUtil.getInstance().put("mobileCheck", "" + dataBean.getMobileCheck());
                            // An empty name falls back to the user id in both the header and the
                            // top title.
                            if ("".equals(userBean.getData().getPerName())) {
                                mTvLoginState.setText("" + userBean.getData().getMyUserId());
                                tv_top_tit.setText("" + userBean.getData().getMyUserId());
                            } else {
                                mTvLoginState.setText(userBean.getData().getPerName());
                                tv_top_tit.setText(userBean.getData().getPerName());
                            }
                            // jobFunctionName comes from the first work experience's
                            // otherPosition; with no experience it uses the job-seeking name only
                            // if that is non-empty, otherwise the stored value stays.
                            if (dataBean.getWorkExpList().size() > 0) {
                                ResumeBean.DataBean.WorkExpListBean workExpListBean = dataBean.getWorkExpList().get(0);
                                SpUtil.getInstance().put("jobFunctionName", workExpListBean.getOtherPosition());
                            } else {
                                if (!TextUtils.isEmpty(dataBean.getJobSeekingName())) {
                                    SpUtil.getInstance().put("jobFunctionName", dataBean.getJobSeekingName());
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Any failure while filling the page is printed, and the dialog is still
                        // dismissed below because that call sits outside the try.
                        e.printStackTrace();
                    }
                    dismissDialog();
                } else {
                    // A null result is treated like a connection failure.
                    ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
                }
            }
        });
    }

    /**
     * 获取简历完整度
     */
    private void perResume() {
        // Only sends while attached; the callback below uses getString, which needs the fragment
        // attached.
        if (isAdded()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));
            MyResumeDao.getPerRusume(HttpNet.GET, "http://app.careers.example/user/resume/percentage/myuserid", params, new BaseCallBack() {
                @Override
                public void failed(Object json) {
                    // The refresh spinner is stopped on both failure and success.
                    SwipeRefUtils.setStopRefreshing(mRefeshlayout);
                }

                @Override
                public void success(Object json) {
                    SwipeRefUtils.setStopRefreshing(mRefeshlayout);
                    try {
                        // An Exception delivered as the result is rethrown so the catch below
                        // handles it like a parse error.
                        if (json instanceof Exception) {
                            throw new RuntimeException(json.toString());
                        }
                        PerResumeBean perResumeBean = (PerResumeBean) json;
                        if (perResumeBean != null && perResumeBean.getData() != null) {
                            if ("500".equals(perResumeBean.getCode())) {
                                ToastDialog.showToast(UIUtils.getContext(), perResumeBean.getMsg());
                            } else {
                                int percent = perResumeBean.getData().getPercentageCh();
                                // The percentage is wrapped in a font tag whose attribute comes
                                // from the tv_red string; for example, 85 gives the "快去投递吧" text
                                // and 60 gives "去完善", with the switch at 80.
                                String red = "<font " + getString(R.string.tv_red) + ">" + percent + "</font>";
                                if (percent >= 80) {
                                    mCicvResume.setText(Html.fromHtml("简历完整度" + red + "%，快去投递吧"));
                                } else {
                                    mCicvResume.setText(Html.fromHtml("简历完整度" + red + "%，去完善"));
                                }

                                // Values other than "0", "1" and "2" leave the banner's visibility
                                // unchanged.
                                String currentResumeState = perResumeBean.getData().getResumeStatus();
                                //获取当前简历隐私设置状态
                                if ("0".equals(currentResumeState)) {
                                    lay_resume_state.setVisibility(View.GONE);
                                } else if ("1".equals(currentResumeState)) {
                                    lay_resume_state.setVisibility(View.VISIBLE);
                                } else if ("2".equals(currentResumeState)) {
                                    lay_resume_state.setVisibility(View.GONE);
                                }

                                // Two or more consumed packages show the VIP row with renewal text
                                // and the first entry's end date; a 19-character timestamp is cut
                                // to its first 10 characters.
                                if (perResumeBean.getData().getBeingConsumed().size() >= 2) {
                                    mTvVip3.setVisibility(View.VISIBLE);
                                    tv_buy3.setText("去续费");
                                    String endTime3 = perResumeBean.getData().getBeingConsumed().get(0).getEndDate();
                                    if (endTime3.length() > 10)
                                        endTime3 = endTime3.substring(0, 10);
                                    tv_22.setText("到期时间：" + endTime3);
                                } else {
                                    tv_buy3.setText("去购买");
                                    tv_22.setText("提升简历曝光，面试机会翻倍");
                                    mTvVip3.setVisibility(View.GONE);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * 获取 求职者个人中心相应的数量
     */
    private void getUserCount() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Reads the user id through the base class's mSpUtil and casts the stored value to String.
        params.put("myUserId", (String) mSpUtil.get("myuserid", ""));  //作用：获取投递数、收藏数、面试邀请数、谁看过你数
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.careers.example/user/center/count", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        // All four counts are read before any TextView is set, so a missing key
                        // throws into the catch and leaves every counter unchanged.
                        int collectionCount = obj.getInt("collectionCount");//收藏数
                        int deliverCount = obj.getInt("deliverCount");//投递数
                        int seenCount = obj.getInt("seenCount");//被查看简历数
                        int interviewCount = obj.getInt("interviewCount");//面试邀请数
                        tv_interview.setText(interviewCount + "");
                        tv_who_see.setText(seenCount + "");
                        tv_resume_collect.setText(collectionCount + "");
                        tv_resume_apply.setText(deliverCount + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Object result) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both dialogs are dismissed and cleared so they do not outlive the destroyed view.
        if (locationToastDialog != null) {
            locationToastDialog.dismiss();
            locationToastDialog = null;
        }
        if (toastDialog != null) {
            toastDialog.dismiss();
            toastDialog = null;
        }
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once and reloads only the completeness data; perResume's callbacks
        // stop it again.
        SwipeRefUtils.setStopRefreshing(mRefeshlayout);
        perResume();
    }

    public void initViewStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("myUserId", ""+SpUtil.getInstance().get("myuserid",""));
        // When offline, returns before any request, leaving the red dots as they were.
        if (!Util.checkNet(mActivity)) {
            return;
        }
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.careers.example/user/center/index/data", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getString("code").equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Example: 3 unread views and 0 invites show the who-saw-me dot, hide the
                        // interview dot and post the event with true.
                        int unredViredCount = data.getInt("unredViredCount");//被查看简历数
                        int unredInvitiveCount = data.getInt("unredInvitiveCount");//面试邀请数
                        if (unredViredCount > 0) {
                            mViewWhoSee.setVisibility(View.VISIBLE);
                        } else {
                            mViewWhoSee.setVisibility(View.GONE);
                        }
                        //点亮标签
                        if (unredInvitiveCount > 0) {
                            mViewInteview.setVisibility(View.VISIBLE);
                        } else {
                            mViewInteview.setVisibility(View.GONE);
                        }
                        // Other subscribers learn through the event whether either unread count is
                        // above zero.
                        if (unredInvitiveCount > 0 || unredViredCount > 0) {
                            EventBus.getDefault().post(new PercentResumeEvent(true));
                        } else {
                            EventBus.getDefault().post(new PercentResumeEvent(false));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {
            }
        });
    }


    private void toAdv() {
        // Taps before an advert has loaded do nothing.
        if(mAdBean == null){
            return;
        }
        // Link type "1" opens advertUrl as a web page.
        if("1".equals(mAdBean.getLinkType())){

            UIUtils.toWeb(mActivity,mAdBean.getAdvertUrl());

        }else if("2".equals(mAdBean.getLinkType())){
            // For type "2", a non-empty androidSkipUrl is loaded as a class name to start; a class
            // that cannot be found or started is only printed.
            if(!mAdBean.getAndroidSkipUrl().equals("")){
                try {
                    startActivity(new Intent(mActivity,Class.forName(mAdBean.getAndroidSkipUrl())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if("register".equals(mAdBean.getAdvertUrl())){
                Intent companyREgister = new Intent(mActivity, VerifySignUpActivity.class);
                startActivity(companyREgister);
            }else {
                Intent companyREgister = new Intent(mActivity, CompanyDeatilActivity.class);
                companyREgister.putExtra("memId", mAdBean.getObjectId());
                startActivity(companyREgister);
            }

        }else if("4".equals(mAdBean.getLinkType())){
            //拉起小程序
            ShareUtil shareUtil = new ShareUtil(mActivity);
            // Type "4" launches a WeChat mini program with objectId and advertUrl unchanged.
            shareUtil.WXLaunchMiniProgram(mAdBean.getObjectId(),mAdBean.getAdvertUrl());
        }else if("5".equals(mAdBean.getLinkType())){
            //拉起小程序
            ShareUtil shareUtil = new ShareUtil(mActivity);
            String resId = SpUtil.getInstance().get("resid","")+"";
            // Type "5" appends the stored resume id, so "path?x=1" with resid 42 becomes
            // "path?x=1&resId=42"; other link types do nothing.
            String url = mAdBean.getAdvertUrl() +"&resId="+resId;
            shareUtil.WXLaunchMiniProgram(mAdBean.getObjectId(),url);
        }
    }

}
