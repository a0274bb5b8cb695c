/*
 * Lets a company finish registration or edit its existing profile, and saves the result to the
 * server. The intent extra "type" picks the mode: 0 fills the form from a sticky RegisterEvent and
 * posts a registration, while 1 starts from the stored company mobile and posts an update. Phone,
 * email, address and description are edited on child screens: a sticky event hands each one the
 * current values, and a matching subscriber here writes the edited values back into fields and
 * text views. A save validates the form, builds one flat parameter map and POSTs it. On success,
 * showRegisterDialog uploads a newly picked logo and shows the success dialog that leads to the
 * company home screen.
 */
package telnonia.com.cn.company.my.view;

import adrian.util.pickerview.TimePickerView;
import adrian.util.pickerview.test.ADPicker;
import adrian.util.pickerview.test.ADTimePicker;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hyphenate.EMCallBack;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.my.event.CompanyDescEvent;
import telnonia.com.cn.company.my.event.CompanyDescEvent2;
import telnonia.com.cn.company.my.event.EmailEvent;
import telnonia.com.cn.company.my.event.EmailEvent2;
import telnonia.com.cn.company.my.event.LocationEvent;
import telnonia.com.cn.company.my.event.LocationEvent2;
import telnonia.com.cn.company.my.event.PhoneEvent;
import telnonia.com.cn.company.my.event.PhoneEvent2;
import telnonia.com.cn.company.my.event.RegisterEvent;
import telnonia.com.cn.company.my.model.CompanyHeadModel;
import telnonia.com.cn.company.my.model.CompanyInfoModel;
import telnonia.com.cn.company.my.model.RegisterModel;
import telnonia.com.cn.company.position.event.ChangeFragmentEvent;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.OkHttpManager;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.utils.LoginTaskUtil;
import telnonia.com.cn.my.resume.EditInputActivity;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.DbUtil;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.GlideEngine;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;
import telnonia.com.cn.view.RoundCornerImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @description 编辑公司资料
 */
public class CompanyInfoActivity extends BaseActivity {

    /**
     * False only while a logo upload started in showRegisterDialog is running. A tap on the logo
     * row is refused while it is false, and the back key cancels the pending upload by TAG.
     */
    private boolean uploadFinish = true;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.ll_company_position_edit)
    TextView llCompanyPositionEdit;
    @BindView(R.id.tv_company_name)
    EditText tvCompanyName;
    @BindView(R.id.tv_company_passport)
    EditText tvCompanyPassport;
    @BindView(R.id.tv_company_nature)
    TextView tvCompanyNature;
    @BindView(R.id.tv_company_time)
    TextView tvCompanyTime;
    @BindView(R.id.tv_company_humen)
    TextView tvCompanyHumen;
    @BindView(R.id.tv_company_contact)
    EditText tvCompanyContact;
    @BindView(R.id.tv_company_mobile)
    TextView tvCompanyMobile;
    @BindView(R.id.rl_company_mobile)
    LinearLayout rlCompanyMobile;
    @BindView(R.id.tv_company_phone)
    TextView tvCompanyPhone;
    @BindView(R.id.tv_company_email)
    TextView tvCompanyEmail;
    @BindView(R.id.tv_company_adress)
    TextView tvCompanyAdress;
    @BindView(R.id.tv_company_home)
    EditText tvCompanyHome;
    @BindView(R.id.tv_company_desc)
    TextView tvCompanyDesc;
    @BindView(R.id.rl_company_nature)
    LinearLayout rlCompanyNature;
    @BindView(R.id.rl_company_time)
    LinearLayout rlCompanyTime;
    @BindView(R.id.rl_company_humen)
    LinearLayout rlCompanyHumen;
    @BindView(R.id.rl_company_phone)
    LinearLayout rlCompanyPhone;
    @BindView(R.id.rl_company_email)
    RelativeLayout rlCompanyEmail;
    @BindView(R.id.rl_company_adress)
    LinearLayout rlCompanyAdress;
    @BindView(R.id.sv_container)
    ScrollView svContainer;
    @BindView(R.id.rl_company_desc)
    LinearLayout rlCompanyDesc;
    @BindView(R.id.tv_company_head_img)
    TextView tvCompanyHeadImg;
    @BindView(R.id.ll_company_head_img)
    RelativeLayout llCompanyHeadImg;
    @BindView(R.id.iv_company_head_img)
    RoundCornerImageView ivCompanyHeadImg;
    @BindView(R.id.iv_company_head_right)
    ImageView ivCompanyHeadRight;
    @BindView(R.id.iv_company_email_right)
    ImageView ivCompanyEmailRight;
    @BindView(R.id.ll_company_name)
    LinearLayout llCompanyName;
    /**
     * Created again on each tap of the founding-date row. It stays null until that row is first
     * tapped, so onKeyDown checks it before dismissing.
     */
    private ADTimePicker mADTimePickre;
    /**
     * One shared picker instance serves both the company nature list and the staff-count list.
     */
    private ADPicker mADPickre = ADPicker.getInstance();
    /**
     * Set to true by the text watchers, by the picker results, and by each tap that opens a child
     * editing screen.
     */
    private boolean isChange = false;
    private CompanyInfoModel mCompanyInfoModel;
    private CompanyInfoModel.DataBean mCompanyInfoModelData;
    /**
     * Display names taken from the second column of each CommonArr table in initData. The pickers
     * show these names, and savaInfo turns the chosen name back into an id through DicManager.
     */
    private ArrayList<String> humen = new ArrayList<>();
    private ArrayList<String> companyNature = new ArrayList<>();
    private ArrayList<String> companyHangye = new ArrayList<>();
    private RegisterModel mRegisterModel;
    /**
     * Hide flag for the email, kept as a string. "1" is shown as " (已屏蔽)" and any other value as "
     * (未屏蔽)". It is sent as emailShowFlag.
     */
    private String isEmail = "0";
    /**
     * Hide flag for the contact phone, kept as a string. It is sent as both tELShowFlag and
     * faxShowFlag.
     */
    private String isPhone = "1";

    private TextWatcher watcher;
    private TextWatcher watcher1;
    private TextWatcher watcher2;
    private TextWatcher watcher3;
    private TextWatcher watcher4;
    private TextWatcher watcher5;
    private TextWatcher watcher6;
    private TextWatcher watcher7;
    private TextWatcher watcher8;
    private TextWatcher watcher9;
    private TextWatcher watcher10;
    private TextWatcher watcher11;
    /**
     * The logo picked in openCamear. It only updates the preview until a successful save reaches
     * showRegisterDialog, which uploads it.
     */
    private File mFile;
    /**
     * Time of the last accepted save tap, used with MIN_CLICK_DELAY_TIME to drop repeated taps.
     */
    private long lastClickTime = 0;
    /*位置*/
    private String location1;
    /**
     * location2 is the street-level part of the address and is sent as "address". locationId is
     * the region key sent as "address_P" and is the first thing isInvilid checks.
     */
    private String location2;
    private String locationId;
    /*电话*/
    private String phone;
    /**
     * phone_Z, phone and phone_E are shown as phone_Z-phone转phone_E. They are sent as the contact
     * TEL and FAX values only when phone_Z is not empty.
     */
    private String phone_Z;
    private String phone_E;
    /*邮箱*/
    private String email;
    /*简介*/
    private String desc;
    /*手机号*/
    private String mobile = "";
    /**
     * Minimum gap in milliseconds between two accepted taps on the save row.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Also the request tag for the logo upload, so OkHttpManager.cancle(TAG) in onKeyDown can find
     * that request.
     */
    private String TAG = "CompanyInfoActivity";
    /**
     * Success dialog built in showRegisterDialog. Its confirm button opens the company home
     * screen.
     */
    FindPwDialog findPwDialog;
    /**
     * Holds the single logo file under the key "uploadFile", which is the multipart map passed to
     * CompanyInfoDao.uploadHeadFile.
     */
    private Map<String, File> mUploadFile;
    /*验证码的值*/
    private String mCode = "";
    /**
     * 0 means registration and 1 means updating an existing company. The value comes from the
     * intent extra and controls initData, the save endpoint and how the response is handled.
     */
    private int type = 0;
    private CommonToastDialog commonToastDialog;
    /**
     * Company name from the intent in update mode, sent as memName. In registration mode savaInfo
     * replaces it with the name from mRegisterModel.
     */
    private String companyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // getCompanyHumen() is called again on each pass. Only column 1, the display name, of each
        // row is kept, in table order.
        for (int j = 0; j < CommonArr.getCompanyHumen().length; j++) {
            humen.add(CommonArr.getCompanyHumen()[j][1]);
        }
        for (int j = 0; j < CommonArr.getCompanyNature().length; j++) {
            companyNature.add(CommonArr.getCompanyNature()[j][1]);
        }
        for (int j = 0; j < CommonArr.getCompanyHangye().length; j++) {
            companyHangye.add(CommonArr.getCompanyHangye()[j][1]);
        }
        // A missing extra defaults to 0, which means registration mode.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            // In update mode the mobile comes only from the stored "companymobile" value, and
            // registerData is skipped, so the other fields start empty.
            mobile = SpUtil.getInstance().get("companymobile", "").toString();
            tvCompanyMobile.setText(SpUtil.getInstance().get("companymobile", "").toString());
            companyName = getIntent().getStringExtra("companyName");
            // Hides the soft keyboard that the name field could otherwise raise when the screen
            // opens.
            KeyBoardTool.HideKeyboard(tvCompanyName);
        } else {
            registerData();
        }
        KeyBoardTool.HideKeyboard(tvCompanyHumen);
    }

    //点击拍照
    private void openCamear() {

        // Opens the gallery for one still image, with GIFs excluded and a 1:1 crop enabled. The
        // result arrives asynchronously in onResult.
        PictureSelector.create(CompanyInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .isGif(false)
                .withAspectRatio(1, 1)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Single selection mode means the list normally holds one item. If it held
                        // more, each later file would replace mFile and the preview.
                        for (LocalMedia localMedia : result) {
                            String path;
                            // The cropped path is used when a crop was made. Any path containing
                            // "content" is treated as a content URI and turned into a file path so
                            // that new File can open it.
                            if (localMedia.isCut()) {
                                path = localMedia.getCutPath();
                                if (path.contains("content")) {
                                    path = Util.getFilePathFromContentUri(Uri.parse(path), mContext.getContentResolver());
                                }
                            } else {
                                path = localMedia.getPath();
                                if (path.contains("content")) {
                                    path = Util.getFilePathFromContentUri(Uri.parse(path), mContext.getContentResolver());
                                }
                            }
                            mFile = new File(path);
                            // Only a file that exists on disk becomes the upload. If it is
                            // missing, the busy dialog is closed, the upload gate is reopened and
                            // a failure toast is shown.
                            if (mFile.exists()) {
                                isChange = true;
                                // A fresh map for each pick ensures the "uploadFile" entry points
                                // only at the latest file.
                                mUploadFile = new HashMap<>();
                                if (mUploadFile.size() == 0) {
                                    mUploadFile.put("uploadFile", mFile);
                                } else {
                                    mUploadFile.clear();
                                    mUploadFile.put("uploadFile", mFile);
                                }
                                // Shows the picked image as a local preview by setting it as the
                                // view's background. Nothing is sent to the server here.
                                BitmapDrawable bd = new BitmapDrawable(mFile.getAbsolutePath());
                                ivCompanyHeadImg.setBackgroundDrawable(bd);
                            } else {
                                dismissDialog();
                                uploadFinish = true;
                                ToastDialog.showToast(mContext, "图片上传失败");
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void initView() {
        // Inflates the layout, binds views and registers with EventBus. Registering delivers any
        // sticky RegisterEvent straight to getRegister, so this must run before registerData reads
        // mRegisterModel.
        setContentView(R.layout.activity_company_info_ui);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    private void registerData() {
        // Loads the logo from the stored "companyimageurl". Until showRegisterDialog stores a real
        // URL after an upload, the app's default company drawable is used.
        ImageUtils.setImage(mContext, (String) SpUtil.getInstance().get("companyimageurl", ""), ivCompanyHeadImg, PrintApplication.getInstance().getCompanyDefaultDrawableId());
        // Every field is filled only when a RegisterEvent with a non-null info model and data
        // arrived. Otherwise the form keeps its layout defaults.
        if (mRegisterModel != null &&
                mRegisterModel.getInfoModel() != null &&
                mRegisterModel.getInfoModel().getData() != null) {
            desc = mRegisterModel.getInfoModel().getData().getMemIntroduction();
            email = mRegisterModel.getCompanyEmail();
            // The email hide flag starts at "0" (visible), whatever the loaded data says. The
            // phone flag below is copied from the server value.
            isEmail = "0";
            phone_Z = mRegisterModel.getInfoModel().getData().getContactTEL_Z();
            phone = mRegisterModel.getInfoModel().getData().getContactTEL();
            phone_E = mRegisterModel.getInfoModel().getData().getContactTEL_E();
            isPhone = "" + mRegisterModel.getInfoModel().getData().getTelshowFlag();
            tvCompanyName.setText(mRegisterModel.getInfoModel().getData().getMemName());
            tvCompanyPassport.setText(mRegisterModel.getInfoModel().getData().getLicenceNum());
            tvCompanyNature.setText(DicManager.getCompanyNatureName("" + mRegisterModel.getInfoModel().getData().getProperity(), 0));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Formats the founding timestamp as a date, for example 2015-03-09. The result is the
            // same text that savaInfo later sends as foundDate.
            String time = dateFormat.format(mRegisterModel.getInfoModel().getData().getFoundDateTime());
            tvCompanyTime.setText(time);
            tvCompanyHumen.setText(DicManager.getHumenName("" + mRegisterModel.getInfoModel().getData().getEmployeeNumber(), 0));
            tvCompanyContact.setText(mRegisterModel.getInfoModel().getData().getContactPerson());
            // Phone text cases: with phone_Z "010", phone "12345678", no extension and flag 1, it
            // reads "010-12345678 (已屏蔽)". With an extension "8" it reads "010-12345678转8 (已屏蔽)".
            // With only the number set it is shown alone, and with no number it shows "请输入".
            if (TextUtils.isEmpty(mRegisterModel.getInfoModel().getData().getContactTEL_E())) {
                if (!TextUtils.isEmpty(mRegisterModel.getInfoModel().getData().getContactTEL_Z()) && !TextUtils.isEmpty(mRegisterModel.getInfoModel().getData().getContactTEL())) {
                    tvCompanyPhone.setText(mRegisterModel.getInfoModel().getData().getContactTEL_Z() + "-" + mRegisterModel.getInfoModel().getData().getContactTEL() + ("1".equals(mRegisterModel.getInfoModel().getData().getTELShowFlag() + "") ? " (已屏蔽)" : " (未屏蔽)"));
                } else if (!TextUtils.isEmpty(mRegisterModel.getInfoModel().getData().getContactTEL())) {
                    tvCompanyPhone.setText(mRegisterModel.getInfoModel().getData().getContactTEL() + ("1".equals(mRegisterModel.getInfoModel().getData().getTELShowFlag() + "") ? " (已屏蔽)" : " (未屏蔽)"));
                } else {
                    tvCompanyPhone.setText("请输入");
                }
            } else {
                if (!TextUtils.isEmpty(mRegisterModel.getInfoModel().getData().getContactTEL_Z()) && !TextUtils.isEmpty(mRegisterModel.getInfoModel().getData().getContactTEL())) {
                    tvCompanyPhone.setText(mRegisterModel.getInfoModel().getData().getContactTEL_Z() + "-" + mRegisterModel.getInfoModel().getData().getContactTEL() + "转" + mRegisterModel.getInfoModel().getData().getContactTEL_E() + ("1".equals(mRegisterModel.getInfoModel().getData().getTELShowFlag() + "") ? " (已屏蔽)" : " (未屏蔽)"));
                } else if (!TextUtils.isEmpty(mRegisterModel.getInfoModel().getData().getContactTEL())) {
                    tvCompanyPhone.setText(mRegisterModel.getInfoModel().getData().getContactTEL() + ("1".equals(mRegisterModel.getInfoModel().getData().getTELShowFlag() + "") ? " (已屏蔽)" : " (未屏蔽)"));
                } else {
                    tvCompanyPhone.setText("请输入");
                }
            }
            // The hide suffix is added only when an email exists, so an empty email leaves the
            // view empty.
            if (!TextUtils.isEmpty(mRegisterModel.getInfoModel().getData().getEmail())) {
                tvCompanyEmail.setText(mRegisterModel.getInfoModel().getData().getEmail() + ("1".equals(mRegisterModel.getInfoModel().getData().getEmailShowFlag() + "") ? " (已屏蔽)" : " (未屏蔽)"));
            } else {
                tvCompanyEmail.setText(mRegisterModel.getInfoModel().getData().getEmail());
            }
            locationId = mRegisterModel.getInfoModel().getData().getAddress_P();
            location2 = mRegisterModel.getInfoModel().getData().getAddress();
            // Looks up the region's display name from its id. A null lookup shows the street
            // address alone instead of starting with "null".
            location1 = DbUtil.getsearchcityName(mRegisterModel.getInfoModel().getData().getAddress_P());
            tvCompanyAdress.setText((location1 != null ? location1 : "") + mRegisterModel.getInfoModel().getData().getAddress());
            tvCompanyHome.setText(mRegisterModel.getInfoModel().getData().getHomePage());
            tvCompanyDesc.setText(mRegisterModel.getInfoModel().getData().getMemIntroduction());
        }
        KeyBoardTool.HideKeyboard(tvCompanyName);
    }

    @Override
    protected void initListener() {
        // One CommTextWatcher per field, so each watcher bolds the view it watches. The same
        // instances are kept in fields so onDestroy can remove them.
        watcher = new CommTextWatcher(tvCompanyName);
        watcher1 = new CommTextWatcher(tvCompanyPassport);
        watcher2 = new CommTextWatcher(tvCompanyNature);
        watcher3 = new CommTextWatcher(tvCompanyTime);
        watcher4 = new CommTextWatcher(tvCompanyHumen);
        watcher5 = new CommTextWatcher(tvCompanyContact);
        watcher6 = new CommTextWatcher(tvCompanyPhone);
        watcher8 = new CommTextWatcher(tvCompanyEmail);
        watcher9 = new CommTextWatcher(tvCompanyAdress);
        watcher10 = new CommTextWatcher(tvCompanyDesc);
        watcher11 = new CommTextWatcher(tvCompanyHome);
        tvCompanyName.addTextChangedListener(watcher);
        tvCompanyPassport.addTextChangedListener(watcher1);
        tvCompanyNature.addTextChangedListener(watcher2);
        tvCompanyTime.addTextChangedListener(watcher3);
        tvCompanyHumen.addTextChangedListener(watcher4);
        tvCompanyContact.addTextChangedListener(watcher5);
        tvCompanyPhone.addTextChangedListener(watcher6);
        tvCompanyEmail.addTextChangedListener(watcher8);
        tvCompanyAdress.addTextChangedListener(watcher9);
        tvCompanyDesc.addTextChangedListener(watcher10);
        tvCompanyHome.addTextChangedListener(watcher11);
    }

    /**
     * Handles every tappable row. Tapping any row first hides the keyboard that the home page
     * field may have opened.
     */
    @OnClick({R.id.tv_back, R.id.ll_company_position_edit, R.id.rl_company_desc, R.id.rl_company_nature, R.id.rl_company_time, R.id.rl_company_humen, R.id.rl_company_mobile, R.id.rl_company_phone, R.id.rl_company_email, R.id.rl_company_adress, R.id.ll_company_head_img})
    public void onClick(View view) {
        KeyBoardTool.HideKeyboard(tvCompanyHome);
        switch (view.getId()) {
            case R.id.ll_company_head_img://头像
                if (uploadFinish) {
                    // The picker opens at once when storage read permission is already granted.
                    // Otherwise an explanation dialog is shown first, and its confirm button
                    // starts the real permission request in getImagesAsk.
                    if (XXPermissions.isGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        openCamear();
                    } else {
                        commonToastDialog = new CommonToastDialog(mContext, "温馨提示", "存储权限使用说明:用于选取图片上传公司logo",
                                "去授权", "取消");
                        commonToastDialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                if (commonToastDialog != null) {
                                    commonToastDialog.dismiss();
                                }
                                getImagesAsk();
                            }

                            @Override
                            public void doCancel() {
                                if (commonToastDialog != null) {
                                    commonToastDialog.dismiss();
                                }
                            }
                        });
                        commonToastDialog.show();
                    }
                } else {
                    ToastDialog.showToast(mContext, "头像正在上传中,请勿重复操作");
                }


                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_company_position_edit:
                // Debounce: a tap at 5000 ms after one at 4400 ms is ignored because 600 is not
                // greater than 1000, while a tap at 5500 ms is accepted and becomes the new
                // lastClickTime.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    savaInfo();
                }

                break;
            case R.id.rl_company_nature: //公司性质
                // The picker is anchored to the nature text view and offers the display names from
                // initData. The chosen name goes straight into the view, and savaInfo maps it back
                // to an id.
                mADPickre.showPicker(tvCompanyNature, mContext, companyNature, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        isChange = true;
                        tvCompanyNature.setText(result);
                    }
                });
                // Clearing focus from the editable fields stops a lingering cursor or keyboard
                // from competing with the picker.
                tvCompanyHome.clearFocus();
                tvCompanyContact.clearFocus();
                tvCompanyPassport.clearFocus();
                tvCompanyName.clearFocus();
                break;

            case R.id.rl_company_desc:
                isChange = true;
                // The sticky post comes before the child screen starts so that it receives the
                // current description when it registers. The edited text comes back through
                // getDescEvent.
                EventBus.getDefault().postSticky(new CompanyDescEvent2.Desc2(desc));
                startActivity(new Intent(CompanyInfoActivity.this, CompanyInfoDesc.class));
                break;
            case R.id.rl_company_time://成立时间
                // Year-month-day picker for the founding date. Only the confirmed result is
                // written to the view, and the live value passed to getNowResult is ignored.
                mADTimePickre = new ADTimePicker(tvCompanyTime, TimePickerView.Type.YEAR_MONTH_DAY, mContext, false, false, new ADTimePicker.ResultCallback() {
                    @Override
                    public void getResult(String result) {
                        tvCompanyTime.setText(result);
                        isChange = true;
                    }

                    @Override
                    public void getNowResult(String result) {
                    }
                });
                tvCompanyHome.clearFocus();
                tvCompanyContact.clearFocus();
                tvCompanyPassport.clearFocus();
                tvCompanyName.clearFocus();
                break;
            case R.id.rl_company_humen:
                mADPickre.showPicker(tvCompanyHumen, mContext, humen, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        isChange = true;
                        tvCompanyHumen.setText(result);
                    }
                });
                tvCompanyHome.clearFocus();
                tvCompanyContact.clearFocus();
                tvCompanyPassport.clearFocus();
                tvCompanyName.clearFocus();
                break;
            case R.id.rl_company_mobile:
                // Request code 100 is matched in onActivityResult, which copies the returned
                // "phone" extra into mobile.
                startActivityForResult(new Intent(CompanyInfoActivity.this, EditInputActivity.class).putExtra("way", "company"), 100);
                break;
            case R.id.rl_company_phone:
                isChange = true;
                // Hands the current phone parts and hide flag to the phone screen. The edited
                // values come back through getPhoneEvent.
                EventBus.getDefault().postSticky(new PhoneEvent2.Phone2(phone_Z, phone, phone_E, isPhone));
                startActivity(new Intent(CompanyInfoActivity.this, CompanyInfoPhone.class));
                break;
            case R.id.rl_company_email: //修改邮箱
                isChange = true;
                // The email screen receives the current email and flag, and its result arrives in
                // getEmailEvent.
                EventBus.getDefault().postSticky(new EmailEvent2.Email2(email, isEmail));
                startActivity(new Intent(CompanyInfoActivity.this, CompanyInfoEmail.class));
                break;
            case R.id.rl_company_adress:
                isChange = true;
                // The address screen receives the region name, the street text and the region id,
                // and its result arrives in getLocationEvent.
                EventBus.getDefault().postSticky(new LocationEvent2.Location2(location1, location2, locationId));
                startActivity(new Intent(this, CompanyInfoLocation.class));
                break;
            case R.id.tv_save:
                savaInfo();
                break;

        }
    }

    /**
     * Asks for storage read permission and opens the gallery only when every requested permission
     * was granted.
     */
    private void getImagesAsk() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        XXPermissions.with(mContext).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    openCamear();
                } else {
                    ToastDialog.showToast(mContext, "获取部分权限成功，但部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // When the user has denied for good, the system settings page for this app is
                // opened so permission can be granted by hand. A plain denial only shows a toast.
                if (never) {
                    ToastDialog.showToast(mContext, "被永久拒绝授权，请手动授予存储或相机权限");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(mContext, permissions);
                } else {
                    ToastDialog.showToast(mContext, "获取存储或相机权限失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and detaches the watchers that initListener added, the reverse
        // of the setup done in initView and initListener.
        EventBus.getDefault().unregister(this);
        tvCompanyName.removeTextChangedListener(watcher);
        tvCompanyPassport.removeTextChangedListener(watcher1);
        tvCompanyNature.removeTextChangedListener(watcher2);
        tvCompanyTime.removeTextChangedListener(watcher3);
        tvCompanyHumen.removeTextChangedListener(watcher4);
        tvCompanyContact.removeTextChangedListener(watcher5);
        tvCompanyPhone.removeTextChangedListener(watcher6);
        tvCompanyEmail.removeTextChangedListener(watcher8);
        tvCompanyAdress.removeTextChangedListener(watcher9);
        tvCompanyDesc.removeTextChangedListener(watcher10);
        tvCompanyHome.removeTextChangedListener(watcher11);

    }


    /**
     * Sticky, so the registration data posted by the previous screen is received even though it
     * was posted before this activity registered. A null event or model leaves mRegisterModel
     * unchanged.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void getRegister(RegisterEvent registerModel) {
        if (registerModel != null && registerModel.registerModel != null) {
            mRegisterModel = registerModel.registerModel;
        }
    }


    //输入位置信息之后回调
    @org.greenrobot.eventbus.Subscribe
    public void getLocationEvent(LocationEvent.Location location) {
        if (location != null) {
            location1 = location.location1;
            location2 = location.location2;
            locationId = location.locationId;
            tvCompanyAdress.setText(location1 + location2);
        }
    }

    //输入邮箱之后回调
    @org.greenrobot.eventbus.Subscribe
    public void getEmailEvent(EmailEvent.Email email1) {
        if (email1 != null) {
            email = email1.email;
            isEmail = email1.num;
            tvCompanyEmail.setText(email + ("1".equals(isEmail) ? " (已屏蔽)" : " (未屏蔽)"));
        }
    }

    //输入电话之后回调
    @org.greenrobot.eventbus.Subscribe
    public void getPhoneEvent(PhoneEvent.Phone phoneEvent) {
        if (phoneEvent != null) {
            phone_E = phoneEvent.phone_E;
            phone = phoneEvent.phone;
            phone_Z = phoneEvent.phone_Z;
            isPhone = phoneEvent.isPhone;
            if (!TextUtils.isEmpty(phone_E)) {
                tvCompanyPhone.setText(phone_Z + "-" + phone + "转" + phone_E + ("1".equals(isPhone) ? " (已屏蔽)" : " (未屏蔽)"));
            } else {
                tvCompanyPhone.setText(phone_Z + "-" + phone + ("1".equals(isPhone) ? " (已屏蔽)" : " (未屏蔽)"));
            }
        }
    }

    //简介
    @org.greenrobot.eventbus.Subscribe
    public void getDescEvent(CompanyDescEvent.Desc desc1) {
        if (desc1 != null) {
            desc = desc1.desc;
            tvCompanyDesc.setText(desc);
        }
    }

    /**
     * Shared watcher that marks the form as changed and bolds any non-empty field. It also reacts
     * to setText calls made from code after initListener has attached it.
     */
    class CommTextWatcher implements TextWatcher {
        TextView view;

        public CommTextWatcher(TextView view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isChange = true;
            // Text "abc" has length 3 and turns bold, while clearing the field back to "" removes
            // the bold.
            if (view.getText().toString().length() == 0) {
                view.getPaint().setFakeBoldText(false);
            } else {
                view.getPaint().setFakeBoldText(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    // 校验数据
    public boolean isInvilid() {
        if (TextUtils.isEmpty(locationId)) {
            ToastDialog.showToast(mContext, "请选择地区");
            return false;
        }
        if (TextUtils.isEmpty(tvCompanyNature.getText().toString().trim()) || "请输入".equals(tvCompanyNature.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "公司性质不能为空");
            return false;
        }
        if (TextUtils.isEmpty(tvCompanyTime.getText().toString().trim()) || "请输入".equals(tvCompanyTime.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "成立日期不能为空");
            return false;
        }
        if (TextUtils.isEmpty(tvCompanyHumen.getText().toString().trim()) || "请输入".equals(tvCompanyHumen.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "员工人数不能为空");
            return false;
        }
        if (TextUtils.isEmpty(tvCompanyContact.getText().toString().trim()) || "请输入".equals(tvCompanyContact.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "联系人不能为空");
            return false;
        }
        if (TextUtils.isEmpty(tvCompanyMobile.getText().toString().trim()) || "请输入".equals(tvCompanyMobile.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "手机号码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(tvCompanyAdress.getText().toString().trim()) || "请输入".equals(tvCompanyAdress.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "通讯地址不能为空");
            return false;
        }
        if (TextUtils.isEmpty(tvCompanyDesc.getText().toString().trim()) || "请输入".equals(tvCompanyDesc.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "公司简介不能为空");
            return false;
        }

        return true;
    }

    // 完成按钮保存信息
    private void savaInfo() {
        if (isInvilid()) {
            Map<String, String> companyInfo = new HashMap<>();
            //基本资料
            companyInfo.put("memName", companyName);
            // One hide flag serves both the telephone and the fax entries.
            companyInfo.put("faxShowFlag", isPhone);
            companyInfo.put("tELShowFlag", isPhone);
            companyInfo.put("emailShowFlag", isEmail);
            companyInfo.put("benefits", "");
            companyInfo.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));// 注册返回
            companyInfo.put("licenceNum", tvCompanyPassport.getText().toString().trim());// 证件号码
            // 行业
            companyInfo.put("calling", "3800");

            // Turns the picked display names for nature and staff count back into the ids the
            // server expects.
            companyInfo.put("properity", DicManager.getCompanyNatureId(tvCompanyNature.getText().toString().trim(), 0));
            companyInfo.put("foundDate", tvCompanyTime.getText().toString().trim());
            companyInfo.put("employeeNumber", DicManager.getHumenId(tvCompanyHumen.getText().toString().trim(), 0));
            companyInfo.put("contactPerson", tvCompanyContact.getText().toString().trim());
            // The phone parts, copied into the fax fields too, are sent only when phone_Z is set.
            // Otherwise neither group is sent.
            if (!TextUtils.isEmpty(phone_Z)) {
                companyInfo.put("contactTEL_Z", phone_Z);
                companyInfo.put("contactTEL", phone);
                companyInfo.put("contactTEL_E", phone_E);
                companyInfo.put("contactFAX_Z", phone_Z);
                companyInfo.put("contactFAX", phone);
                companyInfo.put("contactFAX_E", phone_E);
            }
            companyInfo.put("address_P", locationId);
            companyInfo.put("address", location2);
            companyInfo.put("phoneNumber", mobile);
            companyInfo.put("homePage", tvCompanyHome.getText().toString().trim());
            // Fixed "0" values sent on every save for fields this screen does not edit.
            companyInfo.put("mailCode", "0");
            companyInfo.put("newsLetter", "0");
            companyInfo.put("logoFileName", "0");
            companyInfo.put("logoShowFlag", "0");
            companyInfo.put("registerby", "0");
            companyInfo.put("updateFlag", "0");
            companyInfo.put("zhuanyeUrl", "0");
            companyInfo.put("zhuanyeFlag", "0");
            companyInfo.put("memIntroduction", tvCompanyDesc.getText().toString().trim());
            String url;
            // Registration adds account name, password and email from mRegisterModel and replaces
            // memName. An update re-sends the stored memId. The two modes post to different
            // endpoints.
            if (type == 0) {
                companyInfo.put("memName", mRegisterModel.getCompanyName());
                companyInfo.put("accName", mRegisterModel.getCompanyAccount());
                companyInfo.put("accPwd", mRegisterModel.getCompanyPw1());
                companyInfo.put("email", mRegisterModel.getCompanyEmail());
                url = "https://app.hiringsite.example/mem/account/regist";
            } else {
                companyInfo.put("memId", SpUtil.getInstance().get("companyuserid", "")
                        .toString());
                url = "https://app.hiringsite.example/mem/memInfo/update";
            }
            // An email set on the email screen replaces the registration email in the map.
            if (!TextUtils.isEmpty(email)) {
                companyInfo.put("email", email);
            }

            // The busy dialog opened here is closed at the start of both callbacks.
            showAlertDialog();
            Logger.d("开始时间========" + System.currentTimeMillis());
            // 网络请求
            HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, url, companyInfo, new BaseCallBack() {
                @Override
                public void failed(Object obj) {
                    dismissDialog();
                    ToastDialog.showToast(mContext, "请稍后重试");
                }

                @Override
                public void success(Object json) {
                    dismissDialog();
                    try {
                        // Parses the reply once. Registration also maps it into CompanyInfoModel,
                        // while an update reads only "code" and "msg" from the raw JSON.
                        JSONObject jsonObject = new JSONObject(json.toString());
                        if (type == 0) {
                            Gson gson = new Gson();
                            mCompanyInfoModel = gson.fromJson(json.toString(), CompanyInfoModel.class);
                            if (mCompanyInfoModel != null && mCompanyInfoModel.getData() != null) {
                                // Success in registration mode stores the new company's identity
                                // and credentials in SpUtil. Later screens and the memId used for
                                // the logo upload read them from there.
                                if ("200".equals(mCompanyInfoModel.getCode())) {
                                    SpUtil.getInstance().put(SpUtil.COMFORUMUSERID, mCompanyInfoModel.getData().getForumUserId());
                                    SpUtil.getInstance().put("loginway", "company");
                                    SpUtil.getInstance().put("companyname", mCompanyInfoModel.getData().getMemName());
                                    SpUtil.getInstance().put("companyuserid", mCompanyInfoModel.getData().getMemId() + "");
                                    SpUtil.getInstance().put("companytype", "0");
                                    SpUtil.getInstance().put("companyimageurl", "");
                                    SpUtil.getInstance().put("companyaccount", mRegisterModel.getCompanyAccount());
                                    SpUtil.getInstance().put("companypwd", mRegisterModel.getCompanyPw1());
                                    SpUtil.getInstance().put("companyemail", mCompanyInfoModel.getData().getEmail());
                                    // An existing IM session is logged out first, and the company
                                    // chat login starts only in its success callback. Without a
                                    // session, that login starts at once.
                                    if (DemoHelper.getInstance().isLoggedIn()) {
                                        DemoHelper.getInstance().logout(true, new EMCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                new LoginTaskUtil(mContext).getCompanyChatName();
                                            }

                                            @Override
                                            public void onError(int code, String error) {

                                            }
                                        });
                                    } else {
                                        new LoginTaskUtil(mContext).getCompanyChatName();
                                    }
                                    if (type == 0) {
                                        SpUtil.getInstance().put("companylogintype", "0");
                                    }

                                    // Reports the registration to analytics, with the user id
                                    // written as "companyid-" followed by the member id.
                                    Map<String, String> map = new HashMap<>();
                                    map.put("userid", "companyid-" + mCompanyInfoModel.getData().getMemId());
                                    MobclickAgent.onEvent(mContext, "__register", map);
                                    showRegisterDialog();

                                } else {
                                    ToastDialog.showToast(mContext, mCompanyInfoModel.getMsg());
                                }
                            } else {
                                ToastDialog.showToast(mContext, mCompanyInfoModel.getMsg());
                            }
                        } else {
                            // Success in update mode only refreshes the login way, the name and
                            // the login type. It then continues into the same logo upload and
                            // success dialog as registration.
                            if ("200".equals(jsonObject.getString("code"))) {
                                Map<String, String> map2 = new HashMap<>();
                                map2.put("userid", "companyid-" + SpUtil.getInstance().get("companyuserid", "").toString());
                                MobclickAgent.onEvent(mContext, "__register", map2);
                                SpUtil.getInstance().put("loginway", "company");
                                SpUtil.getInstance().put("companyname", companyName);
                                SpUtil.getInstance().put("companylogintype", "1");
                                showRegisterDialog();
                            } else {
                                ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the mobile editor, request code 100, replaces mobile.
        if (resultCode == RESULT_OK && requestCode == 100) {
            mobile = data.getStringExtra("phone");
            tvCompanyMobile.setText(mobile);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: cancels an upload that is still running, closes any open picker, posts the
        // register data back and closes the screen. The super call still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!uploadFinish) {
                OkHttpManager.getInstance().cancle(TAG);
            }
            if (mADPickre != null) {
                mADPickre.dismiss();
            }
            if (mADTimePickre != null) {
                mADTimePickre.dismiss();
            }
            onKeyDownEvent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onKeyDownEvent() {
        // Non-sticky post, so only a screen that is already subscribed receives the registration
        // data, unchanged or filled in, when this one closes.
        EventBus.getDefault().post(new RegisterEvent(mRegisterModel));
        finish();
    }

    /**
     * Unsaved-changes prompt: confirm runs savaInfo, and cancel hides the keyboard and closes the
     * screen. The dialog is shown only while the activity is not finishing.
     */
    private void showDialog() {
        ResumeToastDialog dialog = new ResumeToastDialog(mContext, "您的信息未被保存,是否保存?", "保存", "不保存");
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    savaInfo();

                }
            }

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    KeyBoardTool.HideKeyboard(tvCompanyName);
                    finish();
                }
            }
        });
    }


    /**
     * Called after a successful save. It starts the logo upload when a picked file exists, then
     * shows the success dialog at once without waiting for the upload.
     */
    private void showRegisterDialog() {
        // the logo goes up once the save has answered, under the memId that a registration has just stored
        if (mFile != null && mFile.exists()) {
            // Closes the logo-tap gate until one of the upload callbacks sets uploadFinish back to
            // true.
            uploadFinish = false;
            //部分参数
            HashMap<String, Object> map1 = new HashMap<>();
            map1.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));// 注册返回
            map1.put("uploadFileContentType", "JPEG");
            map1.put("filename", "img1");
            // Tagged with TAG so the back key can cancel it. The memId sent with the file is read
            // from SpUtil, which the registration branch has already written.
            CompanyInfoDao.uploadHeadFile("https://www.hiringsite.example/member/upload/logo.do", map1, mUploadFile, TAG, new BaseCallBack() {
                @Override
                public void success(Object obj) {
                    try {
                        // An exception delivered through success is rethrown so that the catch
                        // block handles it the same way as a failed upload.
                        if (obj instanceof Exception) {
                            throw new RuntimeException(obj.toString());
                        }
                        dismissDialog();
                        CompanyHeadModel candidateModel = (CompanyHeadModel) obj;
                        // Code "500" shows the server's message. Any other code counts as success:
                        // the local file is shown, and the returned URL is stored so registerData
                        // loads it next time.
                        if ("500".equals(candidateModel.getCode())) {
                            uploadFinish = true;
                            dismissDialog();
                            ToastDialog.showToast(UIUtils.getContext(), candidateModel.getMsg());
                        } else {
                            String strImage = candidateModel.getUrlImge();
                            BitmapDrawable bd = new BitmapDrawable(mFile.getAbsolutePath());
                            ivCompanyHeadImg.setImageDrawable(bd);
                            SpUtil.getInstance().put("companyimageurl", strImage);
                            uploadFinish = true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissDialog();
                        uploadFinish = true;
                        ToastDialog.showToast(mContext, "上传失败");
                    }
                }

                @Override
                public void failed(Object obj) {
                    dismissDialog();
                    uploadFinish = true;
                    ToastDialog.showToast(mContext, "上传失败");
                }
            });

        }
        // Shown whether or not an upload started, and only while the activity is not finishing.
        findPwDialog = new FindPwDialog(mContext, "注册成功", UIUtils.getString(R.string.register_succeed));
        if (!isFinishing()) {
            findPwDialog.show();
        }
        findPwDialog.setClickListenerInterface(new FindPwDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (findPwDialog != null && findPwDialog.isShowing()) {
                    findPwDialog.dismiss();
                    // The sticky ChangeFragmentEvent(2) is posted before CompanyHomeActivity
                    // starts, so that screen can read it when it registers. This screen then
                    // closes.
                    EventBus.getDefault().postSticky(new ChangeFragmentEvent(2));
                    Intent intent = new Intent(mContext, CompanyHomeActivity.class);
                    startActivity(intent);
                    finish();

                }
            }

        });
    }
}
