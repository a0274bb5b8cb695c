/*
 * Company-side personal centre screen. On every resume it fetches the member profile (requestData)
 * and the resume counters (loadData), then fills the header, the summary line, the counters and
 * the membership banner; members of type 0 also get a package offer from getVipPackage. The member
 * type parsed from the profile is kept in memberType and memRights and decides how the banner and
 * the publish-position button react in click. click routes each tile to another screen. The scan
 * tile goes through a camera permission request, and the switch-to-personal tile runs toUser, then
 * optionally getChatName, then a chat logout and loginChat, whose success or error restarts
 * HomeActivity with the changeversion extra. Network callbacks write straight into the bound views
 * and the shared fields.
 */
package telnonia.com.cn.company.my.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import telnonia.com.cn.company.UpdateResumeEvent;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.my.model.CompanyInfoModel;
import telnonia.com.cn.company.pay.view.BuyResumeActivity;
import telnonia.com.cn.company.position.view.CompanyPositionEditActivity;
import telnonia.com.cn.company.position.view.CompanyPositionManagerActivity;
import telnonia.com.cn.company.position.view.NewPopularizePostActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.LocationToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;
import telnonia.com.cn.widget.ObservableScrollView;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业个人中心
 */
public class CompanyMineFragment extends BaseFragment {

    @BindView(R.id.scoll)
    ObservableScrollView scoll;
    @BindView(R.id.tv_company_name)
    TextView mTvEnterpriseName;
    @BindView(R.id.company_my_resume_head)
    ImageView mCompanyLogo;
    /**
     * Pieces of the package offer built by getVipPackage. price and year are folded into the HTML
     * in tit, and all three are rewritten on each successful package response.
     */
    private String tit = "";
    private String price = "";
    private String year ="";
    /**
     * Member type from the last profile response. It stays 0 until requestData succeeds, so taps
     * before that follow the 0 branch in click. 5 and -1 are handled as expired, and any other
     * non-zero value as an active membership.
     */
    private int memberType=0;
    /**
     * Customer-service confirm dialog, recreated on each tap of iv_kefu and dismissed in
     * onDestroy.
     */
    private ResumeToastDialog toastDialog;
    /**
     * Camera-permission explanation dialog, shown while the request is pending; either permission
     * callback dismisses it, and onDestroyView releases it.
     */
    private LocationToastDialog locationToastDialog;
    @BindView(R.id.tv_recevice_count)
    TextView tvReceviceCount;
    @BindView(R.id.tv_pos_desc)
    TextView tv_pos_desc;
    @BindView(R.id.tv_inter_count)
    TextView tvInterCount;
    @BindView(R.id.tv_down_count)
    TextView tvDownCount;
    @BindView(R.id.tv_read_count)
    TextView tv_read_count;
    /**
     * Badge view rather than text: initCenterCount only toggles its visibility.
     */
    @BindView(R.id.tv_new_count)
    View tvNewCount;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv_top_tit)
    TextView tv_top_tit;

    /**
     * Profile data from the latest requestData response. click reads the logo file name from it;
     * it is null until a response with data arrives.
     */
    private CompanyInfoModel.DataBean mCompanyInfoModelData;
    @BindView(R.id.tv_vip_date)
    TextView tv_vip_date;
    @BindView(R.id.tv_vip_btn)
    TextView tv_vip_btn;
    /**
     * Membership rights from the profile, null until requestData reaches its code-200 branch,
     * which is why the company_grid_10 case checks it before use.
     */
    private CompanyInfoModel.MemRights memRights;

    /**
     * Returns a fragment with an empty argument bundle; nothing in this class reads the arguments.
     */
    public static CompanyMineFragment newInstance() {
        Bundle args = new Bundle();
        CompanyMineFragment fragment = new CompanyMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View initView() {
        // Inflates without a parent, binds the annotated views and registers for EventBus before
        // returning; onDestroy balances that registration with unregister.
        View view = View.inflate(mActivity, R.layout.new_company_myfragment, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // The font asset is loaded on every inflation and applied only to the four counter views;
        // the other texts keep the default face.
        Typeface typeface  = Typeface.createFromAsset(mActivity.getAssets(), "fonts/DIN-Bold.otf");//根据路径得到Typeface
        tvReceviceCount.setTypeface(typeface);
        tv_read_count.setTypeface(typeface);
        tvDownCount.setTypeface(typeface);
        tvInterCount.setTypeface(typeface);

        return view;
    }

    @Subscribe
    public void update(UpdateResumeEvent event) {
        if(SpUtil.getInstance().get("companyuserid", "")!=""){
            SpUtil.getInstance().get("companyuserid", "");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Both requests run on every resume, so the banner and the counters are refreshed each
        // time the fragment returns to the front, for example after coming back from a purchase or
        // position screen.
        requestData();
        loadData();

    }

    /**
     * Requests CAMERA through XXPermissions. ScanLoginActivity is started for a result under
     * REQUEST_CODE only when every requested permission is granted, and onActivityResult consumes
     * that result. Both callbacks close the explanation dialog opened by the ic_scan case.
     */
    private void getCamara() {
        XXPermissions.with(mActivity).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    ToastDialog.showToast(mActivity, "被永久拒绝授权，请手动授予相机权限");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(mActivity, permissions);
                } else {
                    ToastDialog.showToast(mActivity, "获取相机权限失败");
                }
                if (locationToastDialog != null) {
                    locationToastDialog.dismiss();
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    Intent intent = new Intent(mActivity, ScanLoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    ToastDialog.showToast(mActivity, "获取部分权限成功，但部分权限未正常授予");
                }
                if (locationToastDialog != null) {
                    locationToastDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shared by startActivityForResult in getCamara and the check in onActivityResult; results
     * with any other request code are ignored there.
     */
    private static int REQUEST_CODE = 100;

    /**
     * Single handler for all tiles, dispatched on view id. The four rl_ tiles open the same list
     * screen and differ only in the index extra, from 0 for rl_recevie_resume up to 3 for rl_send.
     */
    @OnClick({R.id.btn_pub_pos, R.id.company_grid_2, R.id.company_grid_7, R.id.company_grid_8, R.id.company_grid_9, R.id.company_grid_10, R.id.company_grid_11, R.id.company_grid_1, R.id.tv_resume_buy_record, R.id.lay_vip, R.id.tv_vip_view, R.id.company_grid_5, R.id.company_grid_6, R.id.iv_kefu, R.id.ic_scan, R.id.rl_recevie_resume, R.id.rl_read_resume, R.id.rl_down, R.id.rl_send, R.id.company_high, R.id.company_top})
    public void click(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_send:
                startActivity(new Intent(mActivity, DownloadResumeListActivity.class).putExtra("index",3));

                break;
            case R.id.rl_down:
                startActivity(new Intent(mActivity, DownloadResumeListActivity.class).putExtra("index",2));

                break;
            case R.id.rl_read_resume:
                startActivity(new Intent(mActivity, DownloadResumeListActivity.class).putExtra("index",1));

                break;
            case R.id.rl_recevie_resume:
                startActivity(new Intent(mActivity, DownloadResumeListActivity.class).putExtra("index",0));

                break;
            case R.id.ic_scan:
                // The explanation dialog appears only when the permission is missing, but
                // getCamara runs either way. With the permission already held, XXPermissions
                // reports it granted and the scanner opens directly.
                if (!XXPermissions.isGranted(mActivity, Manifest.permission.CAMERA)) {
                    locationToastDialog = new LocationToastDialog(mActivity, "相机权限使用说明", "用于二维码扫一扫");
                    locationToastDialog.show();
                }
                getCamara();
                break;
            case R.id.iv_kefu:
                //客服
                toastDialog = new ResumeToastDialog(mActivity, "即将跳转到微信客服，是否确定", "确定", "取消");
                // Cancel dismisses the dialog; confirm hands over to UIUtils.startKeFu.
                toastDialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        if (toastDialog != null) {
                            toastDialog.dismiss();
                        }
                    }

                    @Override
                    public void doConfirm() {
                        UIUtils.startKeFu(mActivity);
                    }
                });
                toastDialog.show();
                break;
            case R.id.lay_vip:
            case R.id.tv_vip_view:
                // Type 0 and the expired types 5 and -1 call showVipToast with different
                // arguments. Any other type opens the contract details with the member type name,
                // the end date and the logo.
                if(memberType==0){
                    showVipToast(1);
                }else if (memberType ==5||memberType==-1){
                    showVipToast(0);
                }else{
                     intent = new Intent(mActivity,ContractInformationActivity.class);
                    intent.putExtra("typeName",memRights.getMemberType_Name());
                    intent.putExtra("date",memRights.getEndValidDate());
                    intent.putExtra("logo",mCompanyInfoModelData.getLogoFileName());
                    startActivity(intent);
                }
                break;
            case R.id.company_grid_10:
                //企业协议详情
                if (memRights == null || mCompanyInfoModelData == null) {
                    break;
                }
                 intent = new Intent(mActivity,ContractInformationActivity.class);
                intent.putExtra("typeName",memRights.getMemberType_Name());
                intent.putExtra("date",memRights.getEndValidDate());
                intent.putExtra("logo",mCompanyInfoModelData.getLogoFileName());
                startActivity(intent);
                break;
            case R.id.tv_resume_buy_record:
                startActivity(new Intent(mActivity,BuyResumeRecordActivity.class));
                break;
            case R.id.company_top:
                startActivity(new Intent(mActivity, NewPopularizePostActivity.class));
                break;
            case R.id.company_high:
                 intent = new Intent(mActivity, NewPopularizePostActivity.class);
                intent.putExtra("pos_type",1);
                startActivity(intent);
                break;
            case R.id.company_grid_11:
                //简历兑换记录
                startActivity(new Intent(mActivity, BuyResumeRecordActivity.class));
                break;
            case R.id.company_grid_9:
                //切换个人版
                toUser();
                break;
            case R.id.company_grid_8:
                //账号管理
                startActivity(new Intent(mActivity, AccountManageActivity.class));
                break;
            case R.id.company_grid_7:
                //部门管理
                startActivity(new Intent(mActivity, DepartmentManageActivity.class));

                break;

            case R.id.company_grid_6:
                //购买简历
                startActivity(new Intent(mActivity, BuyResumeActivity.class).putExtra("buy_type", 12));
                break;

            case R.id.company_grid_5:
                //编辑公司信息
                startActivity(new Intent(mActivity, CompanyInfoActivity.class).putExtra("type", 1).putExtra("companyName", "" + SpUtil.getInstance().get("companyname", "")));
                break;

            case R.id.company_grid_2:
                startActivity(new Intent(mActivity, BuyResumeActivity.class).putExtra("buy_type", 11));
                break;
            case R.id.company_grid_1:
                //职位管理
                startActivity(new Intent(mActivity, CompanyPositionManagerActivity.class));
                break;
            case R.id.btn_pub_pos:

                // Only expired types are stopped before the editor. Every other type, including 0,
                // opens CompanyPositionEditActivity with way set to new.
                if(memberType==5||memberType==-1){
                    //过期
                    showVipToast(0);
                }else{

                    intent = new Intent(mActivity, CompanyPositionEditActivity.class);
                    intent.putExtra("way","new");
                    startActivity(intent);
                }

                break;
            default:
                break;
        }

    }

    /**
     * 切个人版
     */
    private void toUser() {


        // A network connection is checked first; without one only a toast is shown. A user who is
        // not logged in goes to ChangeVersionActivity with from=2 instead of switching.
        if (Util.checkNet(mActivity)) {
            if (PrintApplication.getInstance().isLogined()) {
                // loginway is set to personal before any chat step, so it stays set even when a
                // later chat step fails and HomeActivity is restarted.
                SpUtil.getInstance().put("loginway", "personal");
                // With no stored chat name, getChatName fetches the account first and then runs
                // the same logout and login itself.
                if (PrintApplication.getInstance().getChat_user_name().equals("")) {
                    getChatName();
                } else {
                    showAlertDialog2();
                    // The current chat session is logged out before logging in with the personal
                    // chat credentials held by PrintApplication. If logout fails, the login is
                    // skipped, HomeActivity is restarted with the changeversion extra, and the
                    // host activity finishes.
                    DemoHelper.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {

                            SpUtil.getInstance().put("company_online", "false"); //是否是在线账号
                            loginChat(PrintApplication.getInstance().getChat_user_name(), PrintApplication.getInstance().getChat_user_psw());

                        }

                        @Override
                        public void onError(int code, String error) {

                            Intent intent = new Intent(mActivity, HomeActivity.class);
                            intent.putExtra("changeversion", "changeversion");
                            startActivity(intent);
                            mActivity.finish();

                        }
                    });
                }


            } else {
                Intent intent = new Intent(mActivity, ChangeVersionActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        } else {
            ToastDialog.showToast(mActivity, "无网络连接！");
        }
    }

    /**
     * 获取用户聊天账号
     */
    public void getChatName() {
        // Posts myUserId to get the chat account for this user. A failed request dismisses the
        // dialog and restarts HomeActivity. On code 200 with a data object, the chat name and
        // password are stored on PrintApplication, so later switches skip this request, and then
        // the logout-then-loginChat sequence from toUser runs.
        showAlertDialog2();
        HashMap<String, String> map = new HashMap<>();
        map.put("myUserId", SpUtil.getInstance().get("myuserid", "") + "");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.recruit.example/user/chat/account/register", map, new BaseCallBack() {
            @Override
            public void failed(Object failedObject) {

                dismissDialog();
                Intent intent = new Intent(mActivity, HomeActivity.class);
                intent.putExtra("changeversion", "changeversion");
                startActivity(intent);
                mActivity.finish();
            }

            @Override
            public void success(Object successObject) {
                try {
                    JSONObject jsonObject = new JSONObject(successObject.toString());
                    if (jsonObject.getString("code").equals("200")) {
                        //请求成功
                        String data = jsonObject.getString("data");
                        // A JSON null in data reads back from getString as the text null, hence
                        // the literal comparison. Neither that case nor a non-200 code starts any
                        // navigation.
                        if (!data.equals("null")) {
                            String chatName = jsonObject.getJSONObject("data").getString("chatName");
                            String chatPassword = jsonObject.getJSONObject("data").getString("chatPassword");
                            PrintApplication.getInstance().setChat_user_name(chatName);
                            PrintApplication.getInstance().setChat_user_psw(chatPassword);

                            DemoHelper.getInstance().logout(true, new EMCallBack() {
                                @Override
                                public void onSuccess() {

                                    SpUtil.getInstance().put("company_online", "false"); //是否是在线账号
                                    loginChat(chatName, chatPassword);
                                }

                                @Override
                                public void onError(int code, String error) {
                                    dismissDialog();
                                    Intent intent = new Intent(mActivity, HomeActivity.class);
                                    intent.putExtra("changeversion", "changeversion");
                                    startActivity(intent);
                                    mActivity.finish();
                                }

                            });

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 登录聊天
     */
    public void loginChat(String chatname, String userPass) {
        // An empty chat name returns without logging in or navigating.
        if (chatname.equals("")) {
            return;
        }
        final long start = System.currentTimeMillis();
        // 调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(chatname, userPass, new EMCallBack() {

            @Override
            public void onSuccess() {
                // After a successful login the groups, conversations and current user profile are
                // loaded before the preference flags are written and the screen changes.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                // user_first_in is written only when it is absent or empty, so an existing value
                // is kept.
                if (SpUtil.getInstance().get("user_first_in", "") == null || "".equals(SpUtil.getInstance().get("user_first_in", ""))) {
                    SpUtil.getInstance().put("user_first_in", "true");
                }
                SpUtil.getInstance().put("user_online", "true"); //是否是在线登录

                // The SDK callback can arrive off the main thread, so dismissing the dialog and
                // navigating are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        dismissDialog2();

                        Intent intent = new Intent(mActivity, HomeActivity.class);
                        intent.putExtra("changeversion", "changeversion");
                        startActivity(intent);
                        mActivity.finish();

                    }
                });
            }

            @Override
            public void onProgress(int progresschat, String status) {
            }

            @Override
            public void onError(final int chatcode, final String message) {
                // A login failure also restarts HomeActivity in changeversion mode and finishes
                // the activity, but without writing the online flags.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        dismissDialog();
                        Intent intent = new Intent(mActivity, HomeActivity.class);
                        intent.putExtra("changeversion", "changeversion");
                        startActivity(intent);
                        mActivity.finish();

                    }
                });
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request with RESULT_OK and a non-null intent is handled. The SCAN_RESULT
        // string is passed on unchanged to EditScanActivity, which gets null if the extra is
        // absent.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    String result = data.getStringExtra("SCAN_RESULT");
                    Intent intent = new Intent(mActivity,EditScanActivity.class);
                    intent.putExtra("result",result);
                    startActivity(intent);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        if (toastDialog != null) {
            toastDialog.dismiss();
            toastDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The permission dialog is released together with the view, while the customer-service
        // dialog is kept until onDestroy.
        if (locationToastDialog != null) {
            locationToastDialog.dismiss();
            locationToastDialog = null;
        }
    }




    /**
     *  请求数据
     */
    private void requestData() {
        // Fetches the member profile by the stored companyuserid. Views are filled only when the
        // response is a CompanyInfoModel, its data is non-null and its code is 200; a failure
        // callback does nothing, so the previous screen state stays.
        HashMap<String,String> map =new HashMap<>();
        map.put("memId",SpUtil.getInstance().get("companyuserid","")+"");
        CompanyInfoDao.companyInfo(HttpNet.GET,"http://app.recruit.example/mem/center/view", map, new BaseCallBack() {
            @Override
            public void success(Object successObject) {
                if (CompanyInfoModel.class.isInstance(successObject)) {
                    CompanyInfoModel companyInfoModel = (CompanyInfoModel) successObject;
                    // Assigned before the data and code checks, so it always holds the latest
                    // response's data, even when that response is not displayed.
                    mCompanyInfoModelData=companyInfoModel.getData();

                    if(companyInfoModel.getData()!=null){

                        if ("200".equals(companyInfoModel.getCode())) {

                            mTvEnterpriseName.setText(mCompanyInfoModelData.getMemName());
                            tv_top_tit.setText(mCompanyInfoModelData.getMemName());

                            String employeeNumberName = mCompanyInfoModelData.getEmployeeNumberName();
                            String properityName = mCompanyInfoModelData.getProperityName();
                            String address_p_Name = mCompanyInfoModelData.getAddress_P_Name();

                            String companyMobile = mCompanyInfoModelData.getMobileNum();
                            String accId = mCompanyInfoModelData.getAccId();
                            // The mobile number is stored only when it is non-empty, whereas accId
                            // is stored as received.
                            if (!TextUtils.isEmpty(companyMobile)) {
                                SpUtil.getInstance().put("companymobile", companyMobile);
                            }
                            SpUtil.getInstance().put("accId", accId);

                            // Builds the summary from the parts present, each later part prefixed
                            // by a spaced bar. For example, address Shanghai, employee number name
                            // 50-99 and properity name Private give "Shanghai | 50-99 | Private".
                            StringBuilder stringBuilder = new StringBuilder();

                            if (!Util.StringisNull(address_p_Name)) {
                                stringBuilder.append(address_p_Name);
                            }
                            if (!Util.StringisNull(employeeNumberName)) {

                                stringBuilder.append(" | ");
                                stringBuilder.append(employeeNumberName);
                            }

                            if (!Util.StringisNull(properityName)) {

                                stringBuilder.append(" | ");
                                stringBuilder.append(properityName);
                            }
                            String s = stringBuilder.toString();
                            // The first bar is removed only when the text begins with the bar
                            // character itself.
                            if (s.startsWith("|")){
                                s = stringBuilder.toString().replaceFirst("\\|","");
                            }

                            tvCenter.setText(s);
                            ImageUtils.setImage(mActivity,mCompanyInfoModelData.getLogoFileName(),mCompanyLogo ,R.mipmap.img_logo_no);

                            // memberType is also saved as text under companytype; each branch
                            // below repeats that write with the same value.
                            memRights = mCompanyInfoModelData.getMemRights();
                            memberType = memRights.getMemberType();
                            SpUtil.getInstance().put("companytype",memberType+"");
                            // Type 0 replaces the banner with the package offer from
                            // getVipPackage. The expired types show the formatted end date with a
                            // purchase button. Any other type shows its name and end date, with
                            // the button labelled as the member's rights.
                            if(memberType==0){
                                //普通版 去购买
                                getVipPackage();
                            }else if ( memberType==5||memberType==-1){

                                SpUtil.getInstance().put("companytype",memberType+"");
                                String s1 ="会员已过期，"+ DateUtils.strToTime(memRights.getEndValidDate())+"到期";
                                tv_vip_date.setText(Html.fromHtml(s1));
                                tv_vip_btn.setText("立即购买");

                            }else{

                                SpUtil.getInstance().put("companytype",memberType+"");

                                String s1 ="已开通"+memRights.getMemberType_Name()+"，"+DateUtils.strToTime(memRights.getEndValidDate())+"到期";
                                tv_vip_date.setText(Html.fromHtml(s1));
                                tv_vip_btn.setText("我的权益");
                            }

                        }

                    }


                }
            }

            @Override
            public void failed(Object failedObject) {
            }
        });
    }


    /**
     *  请求数据
     */
    private void loadData() {
        // Fetches the resume counters and the posting count for the stored companyuserid. The data
        // field is parsed into ResumeCount through JsonUitl only on code 200; any exception while
        // parsing is printed and the counters keep their previous values.
        HashMap<String,String> map =new HashMap<>();
        map.put("memId",""+ SpUtil.getInstance().get("companyuserid", ""));
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.recruit.example/mem/center/data/count", map, new BaseCallBack() {
            @Override
            public void success(Object successObject) {

                try {
                    JSONObject jsonObject = new JSONObject(successObject.toString());
                    if (jsonObject.getString("code").equals("200")) {
                        //请求成功
                        CompanyInfoModel.ResumeCount resumeCount = (CompanyInfoModel.ResumeCount) JsonUitl.StringToObject(jsonObject.getString("data"), CompanyInfoModel.ResumeCount.class);
                        initCenterCount(resumeCount);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void failed(Object failedObject) {


            }
        });
    }


    /**
     * Counts arrive as strings and are shown as received; a null ResumeCount changes nothing.
     */
    private void initCenterCount(CompanyInfoModel.ResumeCount resumeCount) {
        if (resumeCount != null) {

            //收到、查看、下载、邀约
           String newAcceptCount =resumeCount.getNewAcceptCount()   ;
           String reviewedCount =resumeCount.getReviewedCount()    ;
           String downloadCount =resumeCount.getDownloadCount()   ;
           String inviteCount =resumeCount.getInviteCount() ;
           String positioningCount =resumeCount.getPositioningCount() ;
           String deptCount =resumeCount.getDeptCount();
           // Posting summary: "0" gives the no-posting text, and for example "3" gives 3个职位发布中.
           if ("0".equals(positioningCount)){
               tv_pos_desc.setText("暂无发布中职位");
           }else{
               tv_pos_desc.setText(positioningCount+"个职位发布中");
           }


           // The new-resume badge is visible whenever newAcceptCount is anything other than "0",
           // including null.
           if (!"0".equals(newAcceptCount)){
               tvNewCount.setVisibility(View.VISIBLE);
           }else{
               tvNewCount.setVisibility(View.GONE);
           }

            tvReceviceCount.setText(newAcceptCount);
            tv_read_count.setText("" + reviewedCount);
            tvInterCount.setText(inviteCount);
            tvDownCount.setText(downloadCount);

        }


    }


    /**
     * 获取套餐
     */
    private void getVipPackage() {

        // Called only from the type-0 branch of requestData. It asks for the package list for this
        // member on platform 1 and shows the first package as the banner offer.
        HashMap<String, String> map = new HashMap<>();
        map.put("memId",(String) SpUtil.getInstance().get("companyuserid", ""));
        map.put("platform","1");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.recruit.example/mem/permission/package/list",map, new BaseCallBack() {
            @Override
            public void success(Object successObject) {

                try {
                    JSONObject jsonObject = new JSONObject(successObject.toString());
                    if (jsonObject.getString("code").equals("200")) {
                        //请求成功
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Only the first package is used. An empty array makes getJSONObject throw
                        // JSONException, which is caught and printed, leaving the banner
                        // unchanged.
                        JSONObject object = jsonArray.getJSONObject(0);
                        int validityDate = object.getInt("validityDate");

                        // validityDate is divided by 12 in integer arithmetic: 12 gives "/年" and
                        // 24 gives "/2年".
                        if (validityDate / 12 == 1) {
                            year = "/年";
                        } else {
                            year = "/"+object.getInt("validityDate") / 12 +"年";
                        }

                        price =object.getString("discountPrice")+"元";

                        // The banner is HTML so that the counts and price can be coloured. For
                        // example, resumeNumber 50, positionNumber 10, discountPrice 999 and
                        // validityDate 12 render as 简历下载50份+职位发布10个=999元/年, with those values in
                        // #333333.
                        tit ="简历下载<font color='#333333'>"+object.getString("resumeNumber")+"份</font>+职位发布<font color='#333333'>"+object.getString("positionNumber")+"个</font>="+"<font color='#333333'>"+price+year+"</font>";
                        tv_vip_date.setText(Html.fromHtml(tit));
                        tv_vip_btn.setText("立即购买");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Object failedObject) {


            }
        });

    }




}
