/*
 * Shows one job posting. The position id and member id come either from query parameters of the
 * launching URI or from intent extras, and a single POST fetches the posting. Its success callback
 * fills every bound view and copies chosen values into fields. Those fields then feed the rest of
 * the screen: sharing builds its title and text from them, contact and report send posId and memId
 * onward, and the call buttons dial the stored phone strings. Favourite state lives in iscollect
 * and favIdStr; a status request sets it after login, and the add and remove requests flip it.
 */
package telnonia.com.cn.home.fragment;

import adrian.util.pickerview.test.ADPicker;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.model.PhotoBean;
import telnonia.com.cn.common.view.PhotoPreviewActivity;
import telnonia.com.cn.home.dao.HomeDao;
import telnonia.com.cn.home.model.PostDetailBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.ui.ReportActivity;
import telnonia.com.cn.im.utils.LoginTaskUtil;
import telnonia.com.cn.my.resume.EditResumeActivity;
import telnonia.com.cn.my.resume.MyResumeEditActivity;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.view.EduItemEditActivity;
import telnonia.com.cn.my.resume.view.ProjectItemEditActivity;
import telnonia.com.cn.my.resume.view.WorkExpEditActivity;
import telnonia.com.cn.my.setting.dao.CollectPostListDao;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.my.user.event.LoginEvent;
import telnonia.com.cn.my.user.model.JubaoItem;
import telnonia.com.cn.my.user.model.UserBean;
import telnonia.com.cn.utils.CheckUtil;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.PermissonUtil;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CopyToastDialog;
import telnonia.com.cn.view.CustomPopWindow;
import telnonia.com.cn.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Key read in initData both as a URI query parameter name and as an intent extra name, so a
     * sender using either form must use this key for the position id.
     */
    public static final String POS_ID = "posId";

    /**
     * Map shortcut; initData hides it whenever the composed address text is non-empty.
     */
    @BindView(R.id.tv_go_map)
    View tv_go_map;

    /**
     * Title-bar text that also acts as the back control: clicking it finishes the activity, and
     * the scroll listener in initListener writes the position name into it once the page has
     * scrolled far enough.
     */
    @BindView(R.id.tv_top_pos)
    TextView mTvTopPos;
    @BindView(R.id.btn_requestpost)
    TextView mBtnRequestPost;
    @BindView(R.id.tv_salary)
    TextView mTvSalary;
    @BindView(R.id.tv_post_name)
    TextView mTvPosetName;
    @BindView(R.id.tv_city_name)
    TextView mTvCityName;
    @BindView(R.id.tv_company_name)
    TextView mTvCompanyname;
    @BindView(R.id.tv_company_property)
    TextView mTvCompanyProperty;
    @BindView(R.id.tv_company_property2)
    TextView mTvCompanyProperty2;
    @BindView(R.id.tv_company_property3)
    TextView tv_company_property3;
    @BindView(R.id.tv_post_depict)
    TextView mTvPostDeprict;
    @BindView(R.id.tv_post_show_all)
    View tv_post_show_all;
    @BindView(R.id.tv_company_address)
    TextView mTvCompanyAddress;
    @BindView(R.id.tv_contacts_person)
    TextView mTvContactsPerson;
    @BindView(R.id.tv_phonenumbers)
    TextView mTvPhoneNumber;
    @BindView(R.id.tv_contacts_email)
    TextView mTvContactsEmail;
    @BindView(R.id.btn_contact)
    TextView btn_contact;
    /**
     * Whole content area; it is made visible only after a posting with code "200" and non-null
     * data arrives, and its scroll offset drives the title text.
     */
    @BindView(R.id.sv_container)
    ObservableScrollView mLayoutContainer;
    @BindView(R.id.ll_phone)
    LinearLayout mLayoutPhoneNumbers;
    @BindView(R.id.com_logo)
    ShapeableImageView com_logo;
    @BindView(R.id.ll_daiyu)
    LinearLayout mLayoutDaiyu;
    @BindView(R.id.tv_shoucang)
    ImageView tvShoucang;
    @BindView(R.id.tv_jubao)
    ImageView tv_jubao;
    @BindView(R.id.rl_requestpost)
    View rl_requestpost;
    @BindView(R.id.tv_company_city)
    TextView tv_company_city;
    @BindView(R.id.text_dept)
    TextView textDept;
    @BindView(R.id.tv_pos_count)
    TextView tv_pos_count;

    @BindView(R.id.img_up)
    ImageView imgUp;

    @BindView(R.id.btn_mobile)
    View btn_mobile;
    @BindView(R.id.ll_mobile)
    View ll_mobile;
    @BindView(R.id.btn_phonenumbers)
    View btn_phonenumbers;

    @BindView(R.id.tv_mobile)
    TextView tv_mobile;

    @BindView(R.id.tv_pos_type)
    TextView tvPosType;

    /**
     * Landline string in area-number or area-number-extension form, built in initData; it stays
     * empty until then, and the dial handler treats empty as "no number" and shows phone_err1.
     */
    private String phone = "";
    /**
     * Mobile number copied from the posting; the dial handler checks it with isMobileValid before
     * asking to call.
     */
    private String mobileNum = "";
    /**
     * Share title prefix of the form 【position name】—app name, set on load; sharing returns early
     * until the posting has loaded, so it is never read while null.
     */
    private String title;
    private String userId;
    private Handler handler = new Handler();
    /**
     * Position id kept as a string; check() parses it to int for the chat screen, so a non-numeric
     * id stops that path through the caught NumberFormatException.
     */
    private String posId = "";

    /**
     * Last parsed detail response; null, or non-null with null data, means the posting has not
     * loaded, and the share, favourite and company handlers return early in that state.
     */
    private PostDetailBean mPostDetailBean;
    /**
     * Query parameter whose presence tells initData to read both ids from the URI rather than from
     * extras.
     */
    private String type;
    /**
     * Share popup built in initUI; its item clicks are routed to onClick(View).
     */
    private PopupWindow mPopWindowShare;
    private PopupWindow mPopWindowjubao;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Favourite record id from the server. A status reply of 0 means not favourited, a successful
     * add stores the new id, and a remove request sends it back.
     */
    private int favIdStr = 0;
    /**
     * Report reason labels, appended by initDialog each time it runs.
     */
    ArrayList<String> jubList = new ArrayList<>();
    /**
     * Report reason labels; the entry at index i pairs with the value at the same index in
     * report_reasons_value, so "1" goes with the first label and "8" with the last.
     */
    String[] report_reasons = {"广告", "色情", "违法/政治敏感问题", "Boss身份造假", "索取隐私", "人身攻击", "猎头骚扰", "其他"};
    String[] report_reasons_value = {"1", "2", "3", "4", "5", "6", "7", "8"};
    private ADPicker mADPickre = ADPicker.getInstance();
    /**
     * Work-year, description, degree, position name and city are captured during loading so that
     * sharing and the scroll title can reuse them without reading the views.
     */
    private String workYear = "";
    private String posDesc = "";
    private String degree = "";
    private String posName = "";
    private String memId = "";
    private String city = "";
    private String logoFileName = "";
    /**
     * True means the post is currently not favourited, so the next star click adds it; false means
     * the click removes it. It defaults to false until the status query answers.
     */
    private boolean iscollect;
    /**
     * Fetched lazily on the first copy in showDialog and reused afterwards.
     */
    private ClipboardManager myClipboard;

    /**
     * Holds only the company logo, rebuilt on every successful load.
     */
    private List<ResumeBean.DataBean.StylePhotoListBean> mPicPathsList = new ArrayList<>();

    /**
     * Builds the report popup at full screen width and wrap-content height and fills jubList with
     * the reason labels; because it uses addAll, each call appends the labels again.
     */
    private void initDialog() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < report_reasons.length; i++) {
            list.add(report_reasons[i]);
        }
        jubList.addAll(list);
        // Width in pixels of the current display, so the popup spans the screen.
        int width = this.getResources().getDisplayMetrics().widthPixels;
        View view = View.inflate(this, R.layout.layout_jubao, null);
        mPopWindowjubao = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopWindowjubao.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindowjubao.setAnimationStyle(R.style.popupwindowAnimation); //设置加载动画
        // Focusable lets the popup take input; outside touches are not used to dismiss it.
        mPopWindowjubao.setFocusable(true); //设置可以获取焦点
        mPopWindowjubao.setOutsideTouchable(false);
        // Semi-transparent black (alpha 0x30 of 0xFF) drawn behind the popup content.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        mPopWindowjubao.setBackgroundDrawable(dw);
        // Shared listener that restores full window opacity whenever the popup closes, undoing the
        // dimming applied before it was shown.
        mPopWindowjubao.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Share outcome callbacks: a toast for success, failure and cancel, and nothing on start.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastDialog.showToast(mContext, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastDialog.showToast(mContext, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastDialog.showToast(mContext, "分享取消");
        }
    };


    /**
     * Runs from initView after view binding, because it changes the visibility of bound views; it
     * also builds the share popup once so the share button only has to show it.
     */
    private void initUI() {

        initDialog();
        // Only a session whose stored loginway is "personal" sees the favourite, apply and report
        // controls; any other value, including the empty default, hides them.
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            tvShoucang.setVisibility(View.VISIBLE);
            mBtnRequestPost.setVisibility(View.VISIBLE);
            tv_jubao.setVisibility(View.VISIBLE);
        } else {
            tvShoucang.setVisibility(View.GONE);
            mBtnRequestPost.setVisibility(View.GONE);
            tv_jubao.setVisibility(View.GONE);
        }
        View view = View.inflate(mContext, R.layout.layout_popuwindow_share, null);
        int width = this.getResources().getDisplayMetrics().widthPixels;
        // Share popup at full screen width and wrap-content height, shown anchored to the bottom
        // when the share button is clicked.
        mPopWindowShare = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopWindowShare.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindowShare.setAnimationStyle(R.style.popupwindowAnimation); //设置加载动画
        mPopWindowShare.setFocusable(true); //设置可以获取焦点
        mPopWindowShare.setOutsideTouchable(false);
        // Cancel and every share target go to onClick(View), which first dismisses the popup and
        // then acts on the view id.
        view.findViewById(R.id.tv_canael_share).setOnClickListener(this);
        view.findViewById(R.id.ll_weixi).setOnClickListener(this);
        view.findViewById(R.id.ll_pengyouquan).setOnClickListener(this);
        view.findViewById(R.id.ll_weibo).setOnClickListener(this);
        view.findViewById(R.id.ll_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_community).setOnClickListener(this);
        // Closing the share popup, by any route, brings the window back to full opacity.
        mPopWindowShare.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {

        // Changes the alpha of the whole activity window: 0.6 dims it while the share popup is
        // open, and poponDismissListener sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha;  //0.0-1.0

        getWindow().setAttributes(lp);
    }

    /**
     * Single handler for the bound buttons. The apply, report and favourite actions send users who
     * are not logged in to the login screen instead of acting.
     */
    @OnClick({R.id.btn_phonenumbers,
            R.id.tv_jubao, R.id.btn_mobile,
            R.id.tv_top_pos, R.id.btn_contact,
            R.id.tv_share, R.id.tv_shoucang,
            R.id.btn_requestpost, R.id.com_logo,
            R.id.layout_more_company_info,
            R.id.tv_post_show_all, R.id.tv_summary_show_all})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_phonenumbers:
                // Empty landline shows phone_err1, a number failing isPhoneNumberValid shows
                // phone_error, and only a valid number reaches PermissonUtil, which asks before
                // calling.
                if (!Util.StringisNull(phone)) {
                    //验证号码
                    if (Util.isPhoneNumberValid(phone)) {
                        new PermissonUtil(mContext, phone).showTelAsk();
                    } else {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.phone_error));
                    }

                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.phone_err1));
                }


                break;

            case R.id.btn_mobile:
                // Same three-way check as the landline, but validated with isMobileValid so mobile
                // numbers follow their own format rule.
                if (!Util.StringisNull(mobileNum)) {
                    //验证手机号码
                    if (Util.isMobileValid(mobileNum)) {
                        new PermissonUtil(mContext, mobileNum).showTelAsk();
                    } else {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.phone_error));
                    }

                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.phone_err1));
                }


                break;

            case R.id.layout_more_company_info:

                // Needs a loaded posting, since the company screen is opened with the member id
                // taken from the response rather than from the launching intent.
                if (mPostDetailBean != null && mPostDetailBean.getData() != null) {
                    Intent intent = new Intent(mContext, CompanyDeatilActivity.class);
                    intent.putExtra("memId", String.valueOf(mPostDetailBean.getData().getMemId()));
                    startActivity(intent);
                }

                break;

            case R.id.com_logo:
                // Previews the logo URL stored during loading; before loading it is the empty
                // string.
                PhotoBean bean = new PhotoBean();
                bean.setUrl(logoFileName);
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                intent.putExtra("photo", bean);
                startActivity(intent);
                break;

            case R.id.btn_requestpost:
                // Applying needs a login; the request itself uses posId and the stored resume id.
                if (PrintApplication.getInstance().isLogined()) {
                    submitapplyPostData();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;

            case R.id.tv_post_show_all:
                // Replaces the first-100-character preview with the full description and hides the
                // expand link, so expanding happens once per load.
                mTvPostDeprict.setText("" + posDesc);
                tv_post_show_all.setVisibility(View.GONE);
                break;
            case R.id.tv_top_pos:
                finish();
                break;

            case R.id.tv_summary_show_all:
                break;
            case R.id.btn_contact:

                // Requests the user's own chat name when the application has none stored, then
                // runs the resume-completeness check that gates the chat screen.
                if (PrintApplication.getInstance().getChat_user_name().equals(""))
                    new LoginTaskUtil(mContext).getChatName2();
                check();
                break;
            case R.id.tv_jubao:
                if (!PrintApplication.getInstance().isLogined()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // Report screen receives flag 3 together with the position id and the member id
                // from the launching intent.
                Intent intent1 = new Intent(mContext, ReportActivity.class);
                intent1.putExtra("flag", 3);
                intent1.putExtra("posId", posId);
                intent1.putExtra("userId", memId);
                startActivity(intent1);
                break;
            case R.id.tv_shoucang:
                if (!PrintApplication.getInstance().isLogined()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // Favouriting needs the loaded posting; otherwise the click is ignored.
                if (mPostDetailBean == null || mPostDetailBean.getData() == null) {
                    return;
                }
                if (PrintApplication.getInstance().isLogined()) {
                    // iscollect true means not yet favourited, so this adds a favourite; otherwise
                    // the stored favIdStr is sent for removal.
                    if (iscollect) {
                        collectPostData();
                    } else {
                        cancelCollectData(favIdStr);
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;
            case R.id.tv_share:
                // Dims the window before showing the share popup; the dismiss listener undoes it.
                backgroundAlpha(0.6f);
                mPopWindowShare.showAtLocation(mTvCompanyname, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Recruiter chat account name from the posting; it stays empty when the posting has no chat
     * account, and the contact button is hidden in that case.
     */
    private String chatName = "";

    /**
     * Asks the server whether the user's resume is complete enough to chat. Code "200" records the
     * pair as friends and opens chat with posId, chatName and memId. Any other code shows the
     * server message and opens the editor for the matching missing section.
     */
    private void check() {
        HashMap<String, String> map = new HashMap<>();
        map.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));

        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.hiring-portal.example/user/chat/resume/integrity/check", map, new BaseCallBack() {

            @Override
            public void success(Object result) {
                JSONObject object;
                try {
                    object = new JSONObject(result.toString());
                    // getString throws JSONException when code is missing; the catch below only
                    // logs it, so the click then does nothing visible.
                    if (object.getString("code").equals("200")) {
                        // Friend record is sent without waiting for its reply, so the chat screen
                        // opens whether or not it succeeds.
                        saveFriends();
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        // Both ids are parsed as int here; a non-numeric posId or memId throws
                        // NumberFormatException, which is caught and logged and leaves the chat
                        // unopened.
                        intent.putExtra("posId", Integer.parseInt(posId));
                        intent.putExtra("userid", chatName);
                        intent.putExtra("memId", Integer.parseInt(memId));
                        startActivity(intent);
                    } else {

                        String msg = object.getString("msg");
                        ToastDialog.showToast(mContext, msg);
                        // The message text is compared exactly against five fixed prompts, each
                        // mapped to one editor; any other text falls through to the general resume
                        // editor.
                        if (msg.equals("请完善基本信息")) {
                            startActivity(new Intent(mContext, MyResumeEditActivity.class).putExtra("type", 1));
                        } else if (msg.equals("请完善求职意向")) {
                            startActivity(new Intent(mContext, JobIntensionPopActivity.class).putExtra("type", 1));
                        } else if (msg.equals("请完善教育经历")) {
                            Intent intent1 = new Intent(mContext, EduItemEditActivity.class);
                            startActivity(intent1);
                        } else if (msg.equals("请完善工作经历")) {
                            Intent intent1 = new Intent(mContext, WorkExpEditActivity.class);
                            startActivity(intent1);
                        } else if (msg.equals("请完善项目经历")) {
                            Intent intent1 = new Intent(mContext, ProjectItemEditActivity.class);
                            startActivity(intent1);
                        } else {
                            startActivity(new Intent(mContext, EditResumeActivity.class));
                        }

                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Object result) {
            }

        });
    }

    @Override
    protected void initData() {
        // Prefers ids from the launching URI when it carries a type parameter. With no type, or
        // when reading the URI throws (for example a null data URI gives a NullPointerException),
        // both ids come from the extras.
        try {
            Uri uri = getIntent().getData();
            type = uri.getQueryParameter("type");
            if (type != null){
                posId = uri.getQueryParameter(POS_ID);
                memId = uri.getQueryParameter("memId");
            }else {
                posId = getIntent().getStringExtra(POS_ID);
                memId = getIntent().getStringExtra("memId");
            }
        } catch (Exception e) {
            e.printStackTrace();
            posId = getIntent().getStringExtra(POS_ID);
            memId = getIntent().getStringExtra("memId");
        }
        // Loading dialog shown before the request; both request callbacks dismiss it.
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        // The member id is sent as userId only when present; resId comes from the stored
        // preference, or an empty string when none is stored.
        map.put("resId", "" + SpUtil.getInstance().get("resid", ""));
        if (!TextUtils.isEmpty(memId))
            map.put("userId", memId);
        map.put("posId", posId);

        // Without a network this returns before the detail request, and also before the favourite
        // status query further down.
        if (!Util.checkNet(mContext)) {
            return;
        }
        HomeDao.postdetailData(HttpNetNew.POST, "http://app.hiring-portal.example/get/position/by/posId", map, new BaseCallBack() {
            @Override
            public void failed(Object result) {
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                dismissDialog();
            }

            @Override
            public void success(Object result) {
                // The callback delivers Object, so a result that is not a PostDetailBean is
                // treated as a failed request.
                if (PostDetailBean.class.isInstance(result)) {
                    mPostDetailBean = (PostDetailBean) result;
                    // Only code "200" with non-null data counts as a live posting; anything else
                    // is shown as expired and hides the apply bar.
                    if (mPostDetailBean != null && "200".equals(mPostDetailBean.getCode()) && mPostDetailBean.getData() != null) {

                        mLayoutContainer.setVisibility(View.VISIBLE);

                        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                            mBtnRequestPost.setVisibility(View.VISIBLE);
                        } else {
                            mBtnRequestPost.setVisibility(View.GONE);
                        }
                        PostDetailBean.PostBean data = mPostDetailBean.getData();
                        // For a position named Engineer the title becomes 【Engineer】— followed by
                        // the app name, and the share title appends the company and position to
                        // it.
                        title = "【" + data.getPosName() + "】—" + UIUtils.getString(R.string.app_name);

                        // Missing salary text falls back to the "negotiable" string, which the
                        // community share then reads back from this view.
                        if (!Util.StringisNull(data.getSalaryName())) {
                            mTvSalary.setText(data.getSalaryName());
                        } else {
                            mTvSalary.setText(UIUtils.getString(R.string.negotiable));
                        }
                        // Any non-empty flag other than "0" switches the feature on: "1" paints
                        // the position name red or shows the up marker, while "0", null or empty
                        // leave the defaults.
                        String isRed = data.getRedFlag();
                        String isUp = data.getUpFlag();
                        if (!TextUtils.isEmpty(isRed) && !"0".equals(isRed)) {
                            mTvPosetName.setTextColor(getResources().getColor(R.color.color_red));
                        }
                        if (!TextUtils.isEmpty(isUp) && !"0".equals(isUp)) {
                            imgUp.setVisibility(View.VISIBLE);
                        }
                        String deptName = data.getDeptName();
                        // Empty department hides the row, though its label text is still set
                        // below.
                        if (TextUtils.isEmpty(deptName)) {
                            textDept.setVisibility(View.GONE);
                        } else {
                            textDept.setVisibility(View.VISIBLE);
                        }
                        tvPosType.setText("职位类别：" + data.getJobFunctionName());
                        textDept.setText("所属部门：" + deptName);
                        mTvPosetName.setText(data.getPosName());
                        posName = data.getPosName();
                        // Only the count sits inside the font tag, so Html.fromHtml colours just
                        // the number; a count of 12 shows the fixed words around a green 12.
                        String countText = "热招职位<font color='#00C873'>" + data.getPublishCount() + "</font>个";
                        tv_pos_count.setText(Html.fromHtml(countText));

                        // Builds the summary line; each "no condition" value is replaced by the
                        // matching "unlimited" text. With location A, years 3-5, degree B and
                        // function C the line reads "A | 3-5 | B | C".
                        StringBuilder sb = new StringBuilder();
                        if (UIUtils.getString(R.string.no_condition2).equals(data.getJobLocationName().trim())) {
                            sb.append(UIUtils.getString(R.string.job_location_unlimit));

                        } else {
                            sb.append(data.getJobLocationName().trim());
                        }
                        // City is snapshotted after only the location part has been appended, so
                        // it holds the location alone, for the share text.
                        city = sb.toString();
                        if (UIUtils.getString(R.string.no_condition2).equals(data.getReqWorkyearName().trim())) {
                            sb.append(" | " + UIUtils.getString(R.string.exp_unlimit));
                            workYear = UIUtils.getString(R.string.exp_unlimit);
                        } else {
                            sb.append(" | " + data.getReqWorkyearName());
                            workYear = data.getReqWorkyearName();
                        }
                        if (UIUtils.getString(R.string.no_condition2).equals(data.getReqDegreeName().trim())) {
                            sb.append(" | " + UIUtils.getString(R.string.degree_unlimit));
                            degree = UIUtils.getString(R.string.degree_unlimit);
                        } else {
                            sb.append(" | " + data.getReqDegreeName());
                            degree = data.getReqDegreeName();
                        }

                        String function = data.getJobFunctionName();
                        // Function is appended only when it is non-null and non-empty, so the line
                        // never ends with an empty " | " part.
                        if (null != function && !"".equals(function)) {
                            sb.append(" | " + function);
                        }
                        mTvCityName.setText(sb.toString());
                        mTvCompanyname.setText("" + data.getMemName());
                        // The separator line is shown only with the property text, so no dangling
                        // divider appears when the property is missing.
                        if (!Util.StringisNull(data.getProperityName())) {
                            mTvCompanyProperty.setText(data.getProperityName());
                            findViewById(R.id.line).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.line).setVisibility(View.GONE);
                        }
                        if (!Util.StringisNull(data.getEmployeeNumberName())) {

                            mTvCompanyProperty2.setText(data.getEmployeeNumberName());
                        }
                        //成立日期
                        String foundDate = data.getFoundDate();
                        // Without a found date, the province takes the second slot and the third
                        // slot and its divider are hidden. With a found date, the date takes the
                        // second slot and the province moves to the third.
                        if (TextUtils.isEmpty(foundDate)) {
                            if (!Util.StringisNull(data.getAddressPName())) {

                                tv_company_city.setText(data.getAddressPName());
                                findViewById(R.id.line0).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.line0).setVisibility(View.GONE);
                            }
                            tv_company_property3.setVisibility(View.GONE);
                            findViewById(R.id.line1).setVisibility(View.GONE);
                        } else {
                            tv_company_city.setText(foundDate);
                            if (!Util.StringisNull(data.getAddressPName())) {
                                tv_company_property3.setText(data.getAddressPName());
                                findViewById(R.id.line1).setVisibility(View.VISIBLE);
                                tv_company_property3.setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.line1).setVisibility(View.GONE);
                            }
                        }

                        posDesc = data.getPosDescription();
                        // A 250-character description shows its first 100 characters plus the
                        // expand link; 100 characters or fewer are shown whole and the link is
                        // hidden.
                        if (posDesc.length() > 100) {
                            mTvPostDeprict.setText("" + posDesc.substring(0, 100));
                            tv_post_show_all.setVisibility(View.VISIBLE);
                        } else {
                            mTvPostDeprict.setText("" + posDesc);
                            tv_post_show_all.setVisibility(View.GONE);
                        }
                        // The logo URL is kept for the preview click and wrapped as the single
                        // entry of the photo list.
                        logoFileName = data.getLogoFileName();
                        mPicPathsList.clear();
                        ResumeBean.DataBean.StylePhotoListBean bean = new ResumeBean.DataBean.StylePhotoListBean();
                        bean.setPhoto(logoFileName);
                        mPicPathsList.add(bean);

                        // img_logo_no is passed as the fallback image for a missing logo.
                        ImageUtils.setImage(mContext, logoFileName, com_logo, R.mipmap.img_logo_no);

                        StringBuilder addressSB = new StringBuilder();
                        // Province name followed directly by the street address, with no
                        // separator.
                        addressSB.append(data.getAddressPName()).append(data.getAddress());
                        mTvCompanyAddress.setText(addressSB.toString());
                        if (!TextUtils.isEmpty(addressSB))
                            tv_go_map.setVisibility(View.GONE);
                        mTvContactsPerson.setText("联系人：" + data.getContactPerson());
                        mTvContactsEmail.setText("" + data.getEmail());

                        // The landline row appears only when an area code is present; an extension
                        // that is empty or the literal text "null" (in any case) is left off.
                        if (TextUtils.isEmpty(data.getContactTel_Z())) {
                            mLayoutPhoneNumbers.setVisibility(View.GONE);
                        } else {
                            if (TextUtils.isEmpty(data.getContactTel_E()) || "null".equalsIgnoreCase(data.getContactTel_E())) {
                                phone = data.getContactTel_Z() + "-" + data.getContactTel();
                            } else {
                                phone = data.getContactTel_Z() + "-" + data.getContactTel() + "-" + data.getContactTel_E();
                            }
                            //隐藏部分
                            if (data.getTelShowFlag() == 1) {
                                // With show flag 1 the middle is masked and calling is disabled:
                                // "010-12345678" displays as "010******678", and no long-press
                                // copy listener is attached.
                                mTvPhoneNumber.setText("座机号：" + phone.substring(0, 3) + "******" + phone.substring(phone.length() - 3));
                                btn_phonenumbers.setVisibility(View.GONE);
                            } else {
                                // Any other flag shows the full number, enables the dial button
                                // and lets a long press copy the text.
                                mTvPhoneNumber.setText("座机号：" + phone);
                                mLayoutPhoneNumbers.setOnLongClickListener(PostDetailActivity.this);
                                btn_phonenumbers.setVisibility(View.VISIBLE);
                            }

                        }
                        //手机
                        int mobileFlag = data.getMobileNumFlag();
                        mobileNum = data.getMobileNum();
                        // Empty mobile hides the row; otherwise flag 2 shows the full number and
                        // the dial button, and any other flag masks it, so "12345678901" displays
                        // as "123******901".
                        if (TextUtils.isEmpty(mobileNum)) {
                            ll_mobile.setVisibility(View.GONE);
                        } else {
                            ll_mobile.setVisibility(View.VISIBLE);
                            if (mobileFlag != 2) {
                                tv_mobile.setText("手机号：" + mobileNum.substring(0, 3) + "******" + mobileNum.substring(mobileNum.length() - 3));
                                btn_mobile.setVisibility(View.GONE);
                            } else {
                                tv_mobile.setText("手机号：" + mobileNum);
                                btn_mobile.setVisibility(View.VISIBLE);
                            }
                        }

                        if (data.getEmailShowFlag() == 1) {
                            if (data.getEmail().length() > 3)
                                mTvContactsEmail.setText("邮箱号：" + data.getEmail().substring(0, 3) + "******" + data.getEmail().substring(data.getEmail().length() - 3));
                            else
                                mTvContactsEmail.setText("邮箱号：" + data.getEmail());
                        } else {
                            mTvContactsEmail.setText("邮箱号：" + data.getEmail());
                            mTvContactsEmail.setOnLongClickListener(PostDetailActivity.this);
                        }


                        // Benefits are laid out as tags only when the list has entries; an empty
                        // list hides the row.
                        if (data.getBenefitNameList().size() > 0) {
                            initSkillFlowLayout(data.getBenefitNameList(), mLayoutDaiyu);
                            mLayoutDaiyu.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutDaiyu.setVisibility(View.GONE);
                        }
                        // With no chat account the contact button is hidden, so check() is never
                        // reached without a chatName.
                        if (data.getChatAccount() == null) {
                            btn_contact.setVisibility(View.GONE);
                        } else {
                            chatName = data.getChatAccount().getChatName();
                            btn_contact.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.post_overdue));
                        rl_requestpost.setVisibility(View.GONE);
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                }
                // Dismissed after every success branch, including expired and wrong-type results.
                dismissDialog();
            }
        });
        // The favourite status query starts right after the detail request without waiting for it,
        // so the two replies may arrive in either order; it only needs posId.
        if (PrintApplication.getInstance().isLogined()) {
            getcollectPostStatusData();
        }
    }

    /**
     * Records the user and the recruiter as chat friends for this position, sending posId, the
     * recruiter's chat name and the user's own; the reply is ignored.
     */
    private void saveFriends() {
        HashMap<String, String> map = new HashMap<>();
        map.put("posId", "" + posId);
        map.put("friendChatName", chatName);
        map.put("chatName", PrintApplication.getInstance().getChat_user_name());

        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.hiring-portal.example/chat/make/friends/save", map, new BaseCallBack() {
            @Override
            public void success(Object result) {

            }

            @Override
            public void failed(Object result) {

            }
        });
    }

    @Override
    protected void initListener() {
        // Long-press copy for the address, description and contact person; the phone and email
        // copy listeners are added during loading only when those values are unmasked.
        mTvCompanyAddress.setOnLongClickListener(this);
        mTvPostDeprict.setOnLongClickListener(this);
        mTvContactsPerson.setOnLongClickListener(this);
        mLayoutContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int sx, int sy, int osx, int osy) {
                // Scroll offsets below 50 clear the title and 50 or more show the position name:
                // sy=49 leaves it empty, sy=50 shows it.
                if (sy <= 0) {
                    mTvTopPos.setText("");
                } else if (sy >= 50) {
                    mTvTopPos.setText(posName);
                } else {
                    mTvTopPos.setText("");
                }
            }
        });

    }

    @Override
    protected void initView() {
        // Layout and binding must come before initUI, which changes bound views and reads their
        // positions for the popups.
        setContentView(R.layout.layout_post_detail);
        ButterKnife.bind(this);

        initUI();
    }

    /**
     * Sends the application with the stored user id, resume id, posId and a fixed "android"
     * source; the server message is toasted for both success and rejection.
     */
    private void submitapplyPostData() {
        showAlertDialog();
        String resId = String.valueOf(mSpUtil.get("resid", ""));
        userId = String.valueOf(mSpUtil.get("myuserid", ""));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("myUserId", userId);
        map.put("resId", resId);
        map.put("posId", posId);
        map.put("dataFrom", "android");

        if (!Util.checkNet(mContext)) {
            return;
        }
        HomeDao.applypostData(HttpNet.POST, "http://app.hiring-portal.example/applyPost", map, new BaseCallBack() {

            @Override
            public void success(Object result) {
                if (result == null) {
                    return;
                }
                String json = result.toString();
                JSONObject object;
                try {
                    object = new JSONObject(json);
                    // String.valueOf accepts code as a number or a string, so 200 and "200" both
                    // pass; a missing key throws and is reported as applypost_fail.
                    String code = String.valueOf(object.get("code"));
                    String msg = String.valueOf(object.get("msg"));
                    if (!"200".equals(code)) {
                        dismissDialog();
                        ToastDialog.showToast(mContext, msg);
                        return;
                    }
                    dismissDialog();
                    ToastDialog.showToast(mContext, msg);
                } catch (Exception e) {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.applypost_fail));
                    dismissDialog();
                }
            }

            @Override
            public void failed(Object result) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.applypost_fail));
            }
        });
    }


    @SuppressLint("ResourceAsColor")
    private void initSkillFlowLayout(List<String> dataList, LinearLayout layout) {
        UIUtils.newlineSkillFlowLayout(mContext, dataList, layout, new UIUtils.CallBackOnClick() {
            @Override
            public void mTvOnClick(View tv) {

            }
        });

    }

    /**
     * Adds the loaded posting to favourites using the posId from the response, not from the
     * intent. On code "200" it stores the returned id for a later removal and switches to the
     * filled icon.
     */
    private void collectPostData() {
        showAlertDialog();
        userId = String.valueOf(mSpUtil.get("myuserid", ""));
        PostDetailBean.PostBean data = mPostDetailBean.getData();
        HashMap<String, String> map = new HashMap<>();
        map.put("myUserId", userId);
        map.put("posId", String.valueOf(data.getPosId()));

        if (!Util.checkNet(mContext)) {
            return;
        }
        HomeDao.collectpostData(HttpNet.POST, "http://app.hiring-portal.example/favourite", map, new BaseCallBack() {
            @Override
            public void failed(Object result) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.applypost_fail));
            }
            @Override
            public void success(Object result) {

                if (result == null) {
                    return;
                }
                String json = result.toString();
                JSONObject object;
                try {
                    object = new JSONObject(json);
                    String code = String.valueOf(object.get("code"));
                    String msg = String.valueOf(object.get("msg"));
                    if (!"200".equals(code)) {
                        dismissDialog();
                        ToastDialog.showToast(mContext, msg);
                        return;
                    }
                    // The cast succeeds only when data is an Integer; any other type throws
                    // ClassCastException, which the catch reports as a failure without changing
                    // state.
                    favIdStr = (int) object.get("data");
                    // false now means "currently favourited", so the next click removes it.
                    iscollect = false;
                    tvShoucang.setImageResource(R.mipmap.img_collect);

                    dismissDialog();
                    ToastDialog.showToast(mContext, msg);

                } catch (Exception e) {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.applypost_fail));
                    dismissDialog();
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollectData(int favId) {
        showAlertDialog();
        userId = String.valueOf(mSpUtil.get("myuserid", ""));
        HashMap<String, String> map = new HashMap<>();
        map.put("myUserId", userId);
        map.put("favIdStr", String.valueOf(favId));
        if (!Util.checkNet(mContext)) {
            return;
        }
        CollectPostListDao.cancelcollectData(HttpNet.POST, "http://app.hiring-portal.example/deletemyfavourite", map, new BaseCallBack() {
            @Override
            public void failed(Object result) {
                dismissDialog();
            }

            @Override
            public void success(Object result) {
                // Result is cast to String; only JSONException is caught, so the dialog is
                // dismissed on parse errors.
                String json = (String) result;
                JSONObject object;
                try {
                    object = new JSONObject(json);
                    String code = String.valueOf(object.get("code"));
                    String msg = String.valueOf(object.get("msg"));
                    if (!"200".equals(code)) {
                        dismissDialog();
                        ToastDialog.showToast(mContext, msg);
                        return;
                    }
                    iscollect = true;
                    tvShoucang.setImageResource(R.mipmap.img_collect_nomal);
                    dismissDialog();
                    ToastDialog.showToast(mContext, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Queries whether this posting is already favourited. The data field is the favourite id, with
     * 0 meaning none, and it is read before the code check.
     */
    private void getcollectPostStatusData() {
        userId = String.valueOf(mSpUtil.get("myuserid", ""));
        HashMap<String, String> map = new HashMap<>();
        map.put("myUserId", userId);
        map.put("posId", posId);

        if (!Util.checkNet(mContext)) {
            return;
        }
        HomeDao.collectpostStatusData(HttpNet.POST, "http://app.hiring-portal.example/queryisfavouriated", map, new BaseCallBack() {
            @Override
            public void failed(Object result) {
                dismissDialog();
            }
            @Override
            public void success(Object result) {
                if (result == null) {
                    return;
                }
                String json = result.toString();
                JSONObject object;
                try {
                    object = new JSONObject(json);
                    String code = String.valueOf(object.get("code"));
                    // A missing or non-Integer data value throws and lands in the empty catch,
                    // leaving iscollect and the icon as they were.
                    favIdStr = (int) object.get("data");
                    if ("200".equals(code)) {

                        // 0 means not favourited, so iscollect becomes true and the outline icon
                        // shows; any other id means favourited and shows the filled icon.
                        if (0 == favIdStr) {
                            tvShoucang.setImageResource(R.drawable.ic_collect_nomal);
                            iscollect = true;
                        } else {
                            iscollect = false;
                            tvShoucang.setImageResource(R.drawable.ic_collect);
                        }
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 关闭弹出popwindown
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Every popup using this listener returns the window to full opacity on close.
         */
        @Override
        //popWindown消失事件执行的方法
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Sends a report for this position with the reason type and text and toasts the server
     * message; a reply that is not JSON only dismisses the dialog.
     */
    private void juBao(final String tipType, final String tipName) {
        showAlertDialog();
        HashMap<String, String> up_values = new HashMap<String, String>();
        up_values.put("posId", posId);
        up_values.put("myUserId", SpUtil.getInstance().get("myuserid", "") + "");
        //		举报类型
        up_values.put("tipType", tipType);
        //		举报理由
        up_values.put("tipName", tipName);
        GetCodeDao.getCode(HttpNet.POST, "http://app.hiring-portal.example/position/tipoff", up_values, new BaseCallBack() {
            @Override
            public void success(Object result) {
                JSONObject object;
                try {
                    object = new JSONObject(result.toString());
                    ToastDialog.showToast(mContext, object.getString("msg"));
                    dismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();

                }
            }

            @Override
            public void failed(Object result) {

            }

        });
    }

    /**
     * Handles the share popup items. The link title is the stored title plus the company name, the
     * fixed hiring text and the position name; the thumbnail is the launcher icon and the
     * description is share_desc.
     */
    @Override
    public void onClick(View v) {
        // The popup is closed before the loaded check, so cancel and early returns still close it.
        mPopWindowShare.dismiss();
        if (mPostDetailBean == null || mPostDetailBean.getData() == null) {
            return;
        }
        UMImage image = new UMImage(mContext, R.mipmap.ic_launcher);
        // Target link built by ShareUtil from the posting's numeric id.
        UMWeb web = new UMWeb(ShareUtil.getInstance().getTargetUrl(mPostDetailBean.getData().getPosId()));
        web.setTitle(title + mPostDetailBean.getData().getMemName() + ",正在招聘" + mPostDetailBean.getData().getPosName());//标题
        web.setThumb(image);  //缩略图
        web.setDescription(getString(R.string.share_desc));//描述
        switch (v.getId()) {
            //微信
            case R.id.ll_weixi:
                // The WEIXIN target needs the app installed; otherwise only a toast is shown.
                if (!CheckUtil.hasInstallWechat(mContext)) {
                    ToastDialog.showToast(mContext, "请先安微信");
                    return;
                } else {
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
                }
                break;
            case R.id.ll_community:
                // Community text joins only the non-empty parts: company A, position B, salary C
                // and city D give "A正在招聘B，薪资C，地点D", followed by experience and degree in the same
                // way.
                StringBuffer sb = new StringBuffer();
                if (!Util.StringisNull(mPostDetailBean.getData().getMemName())) {
                    sb.append(mPostDetailBean.getData().getMemName());
                }
                if (!Util.StringisNull(mPostDetailBean.getData().getPosName())) {
                    sb.append("正在招聘");
                    sb.append(mPostDetailBean.getData().getPosName());
                }
                // Salary is read back from the view, so the "negotiable" fallback text is included
                // when no salary was given.
                if (!Util.StringisNull(mTvSalary.getText().toString().trim())) {
                    sb.append("，薪资");
                    sb.append(mTvSalary.getText().toString().trim());
                }
                if (!Util.StringisNull(city)) {
                    sb.append("，地点");
                    sb.append(city);
                }
                if (!Util.StringisNull(workYear)) {
                    sb.append("，工作经验");
                    sb.append(workYear);
                }
                if (!Util.StringisNull(degree)) {
                    sb.append("，学历");
                    sb.append(degree);
                }

                // Posting to the community needs a login; otherwise the login screen opens and
                // nothing is shared.
                if (PrintApplication.getInstance().isLogined()) {


                    ShareUtil.getInstance().shareToCommunity(PostDetailActivity.this, sb.toString(), mPostDetailBean.getData().getPosId(), mPostDetailBean.getData().getPosName());
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));

                }

                break;
            case R.id.ll_pengyouquan:
                if (!CheckUtil.hasInstallWechat(mContext)) {
                    ToastDialog.showToast(mContext, "请安微信");
                    return;
                } else {
                    // Same link sent to WEIXIN_CIRCLE, under the same install check.
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
                }

                break;
            case R.id.ll_weibo:
                if (!CheckUtil.hasInstallWeiBo(mContext))
                    ToastDialog.showToast(mContext, "请安装新浪微博");
                break;
            case R.id.ll_qq:
                // The QQ target shares the same link when the app is installed and only toasts
                // otherwise.
                if (!CheckUtil.hasInstallQQ(mContext))
                    ToastDialog.showToast(mContext, "请安装腾讯QQ");
                else
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(umShareListener).share();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * After a login event with a user it stores the new user id and refreshes the favourite icon,
     * since the status query was skipped while logged out.
     */
    @Subscribe
    public void onLoginResult(LoginEvent.Login event) {
        UserBean data = event.user;
        if (data != null) {
            userId = data.getMyUserId();
            getcollectPostStatusData();
        }
    }

    /**
     * Offers the shown text for copying; the address is prefixed with the work_address label.
     * Returning false reports the long click as not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contacts_person:
                showDialog(mTvContactsPerson.getText().toString());
                break;
            case R.id.tv_contacts_email:
                showDialog(mTvContactsEmail.getText().toString());
                break;
            case R.id.tv_post_depict:
                showDialog(mTvPostDeprict.getText().toString());
                break;
            case R.id.tv_company_address:
                showDialog(UIUtils.getString(R.string.work_address) + mTvCompanyAddress.getText().toString());
                break;
            // Reached only when the landline is unmasked, because the listener is attached only in
            // that case.
            case R.id.ll_phone:

                showDialog(mTvPhoneNumber.getText().toString());
                break;
        }
        return false;
    }

    /**
     * Shows the copy dialog and puts msg on the clipboard as plain text labelled "text", only
     * while the dialog is still showing, and then closes it.
     */
    private void showDialog(final String msg) {
        final CopyToastDialog dialog = new CopyToastDialog(mContext);
        dialog.show();

        dialog.setClickListenerInterface(new CopyToastDialog.ClickListenerInterface() {
            @Override
            public void doCopy() {
                if (dialog != null && dialog.isShowing()) {
                    if (myClipboard == null) {
                        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    // 将文本内容放到系统剪贴板里。
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", msg);
                    myClipboard.setPrimaryClip(myClip);
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lists report items by name, with one row per JubaoItem.
     */
    private class JubaoAdapter extends BaseAdapter {

        private List<JubaoItem> list;

        public JubaoAdapter(List<JubaoItem> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position serves as the id because items carry no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call rather than reusing convertView.
            View view = View.inflate(mContext, R.layout.jubao_item, null);

            TextView tv_item = (TextView) view.findViewById(R.id.tv_item);

            tv_item.setText(list.get(position).getName());
            return view;
        }

    }
}
