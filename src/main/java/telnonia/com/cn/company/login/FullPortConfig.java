/*
 * Sets up a full-screen portrait one-tap phone-number login page on the UMVerify helper it is
 * given. configAuthPage does four things in order: it installs a listener for clicks on the SDK's
 * own controls, clears any earlier registrations, registers custom views plus an XML layout, and
 * then applies the page style. The checkbox state reported by those clicks is kept in isChecked.
 * release reverses configAuthPage's listener and view registrations, so the two are meant to be
 * called as a pair, while onResume does nothing.
 */
package telnonia.com.cn.company.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMCustomInterface;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import telnonia.com.cn.R;
import telnonia.com.cn.company.CompanyLoginActivity;
import telnonia.com.cn.utils.Constants;
import telnonia.com.cn.utils.ConvertUtils;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.ToastDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FullPortConfig implements AuthPageConfig {
    private final String TAG ="全屏竖屏样式";
    public Context mContext;
    public UMVerifyHelper mAuthHelper;
    /**
     * Last checkbox state reported through control ID "700003". It starts false, and that click
     * case is the only place that writes it.
     */
    private boolean isChecked;
    /**
     * Both references are stored as given and every method below dereferences them, so neither may
     * be null.
     */
    public FullPortConfig(Context mContext, UMVerifyHelper mAuthHelper) {
        this.mContext = mContext;
        this.mAuthHelper = mAuthHelper;
    }

    private View createLandDialogCustomSwitchView() {

        // The throwaway RelativeLayout only lets the layout's root attributes be read, because
        // attachToRoot is false. The resulting params are then replaced by full-width, wrap-height
        // ones.
        View localView = LayoutInflater.from(mContext).inflate(R.layout.layout_oauth_number,
                new RelativeLayout(mContext), false);
        LinearLayout.LayoutParams layoutParamsToggle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        localView.setLayoutParams(layoutParamsToggle);
        return localView;
    }


    @Override
    public void configAuthPage() {
        // The SDK identifies each of its built-in controls by a viewID string. jsonString carries
        // extra detail for a click, such as name and url for a protocol, or isChecked for the
        // checkbox.
        mAuthHelper.setUIClickListener(new UMAuthUIControlClickListener() {
            @Override
            public void onClick(String viewID, Context ctx, String jsonString) {
                JSONObject jsonObject = null; // jsonString对象用法请参考Android文档
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObject = new JSONObject(jsonString);
                    }
                } catch (JSONException e) {
                    // On malformed JSON an empty object is used instead, so the opt* calls below
                    // return their defaults: false for booleans and "" for strings.
                    jsonObject = new JSONObject();
                }
                switch (viewID) {
                    case "700001":
                        Logger.e("点击了授权页默认切换其他登录方式");
                        break;
                    case "700004":
                        Logger.e("点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;
                    case "700003":
                        // Keeping the state in a field lets it outlive this single callback.
                        isChecked = jsonObject.optBoolean("isChecked");
                        Logger.e("checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700002":
                        // For "700002" the JSON reports whether the checkbox is ticked, and when
                        // it is not, this toast asks the user to agree first. The SDK's own toast
                        // for this button is switched off below with setLogBtnToastHidden(true).
                        if (!jsonObject.optBoolean("isChecked")) {

                            ToastDialog.showToast(mContext, "请先勾选同意下方协议");
                        }
                        break;
                    case "700000":
                        Logger.e("点击了授权页默认返回按钮");
                        // The "700000" case closes the auth page entirely.
                        mAuthHelper.quitLoginPage();
                        break;
                    case "用户切换其他登录方式":
                        Logger.e("其他登录方式");
                        break;
                    default:
                        break;
                }
            }
        });


        // Clearing first means a repeated configAuthPage call starts from an empty set of
        // registrations instead of adding to earlier ones.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // 添加自定义按钮
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new UMAuthRegisterViewConfig.Builder()
                .setView(initSwitchView())
                .setRootViewId(UMAuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new UMCustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // The phone-login screen is started first and the auth page is closed
                        // afterwards, so the auth page does not stay beneath it.
                        Intent intent0 = new Intent(mContext, MobileLoginActivity.class);
                        mContext.startActivity(intent0);
                        mAuthHelper.quitLoginPage();
                    }
                }).build());
        mAuthHelper.addAuthRegistViewConfig("else_msg", new UMAuthRegisterViewConfig.Builder()
                .setView(initSwitchView2())
                .setRootViewId(UMAuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new UMCustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // Same pattern as the other button, but it opens CompanyLoginActivity.
                        Intent intent1 = new Intent(mContext, CompanyLoginActivity.class);
                        mContext.startActivity(intent1);
                        mAuthHelper.quitLoginPage();
                    }
                }).build());

        // 自定义view布局
        mAuthHelper.addAuthRegistViewConfig("number", new UMAuthRegisterViewConfig.Builder()
                .setRootViewId(UMAuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_NUMBER)
                .setView(createLandDialogCustomSwitchView())
                .build());

        // The delegate's onViewCreated is empty, so views in custom_full_port receive no listeners
        // or setup from this class.
        mAuthHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) { }
                }).build());

        // The orientation value defaults to 7 and becomes 3 only when the API level is exactly
        // Android O (26). All other levels keep 7.
        int screenOrientation = 7;
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            screenOrientation = 3;
        }
        // Vertical offsets stack the SDK elements top to bottom: the slogan at 200, the number
        // field at 230 and the login button at 310. The two custom text buttons sit lower, at a
        // 370dp top margin.
        mAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setLogBtnToastHidden(true)
                // 沉浸式状态栏
                .setLightColor(true) // 状态栏是否为亮色，即字体是暗色
                .setPageBackgroundDrawable(mContext.getDrawable(R.color.white)) // 背景
                .setBottomNavColor(Color.parseColor("#ffffff")) // 底部导航栏颜色
                .setStatusBarColor(Color.parseColor("#ffffff")) // 状态栏颜色
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_FULLSCREEN)
                // 导航栏样式
                .setNavColor(Color.parseColor("#ffffff")) // 导航背景颜色
                .setNavReturnImgDrawable(mContext.getDrawable(R.drawable.ic_close)) // 返回图标
                // slogan样式
                .setSloganOffsetY(200)
                .setSloganTextColor(Color.parseColor("#999999")) // 字颜色
                .setSloganTextSizeDp(12) // 字体大小
                // 协议内容
                .setProtocolAction("com.protocolWeb")
                .setPackageName(mContext.getPackageName()) // 当前包名
                        // 手机号样式
                .setNumberSizeDp(18)
                .setNumFieldOffsetY(230) // 距离顶部偏移值
                        // 授权按钮样式
                .setLogBtnText("本机号码一键登录/注册") // 文字
                .setLogBtnBackgroundDrawable(mContext.getDrawable(R.drawable.advice_button_selector)) // 背景
                .setLogBtnOffsetY(310)
                .setSwitchAccHidden(true)
                .setProtocolGravity(Gravity.CENTER)
                // 底部协议样式
                .setAppPrivacyOne(mContext.getString(R.string.login_xieyi), Constants.User.REGISTER_MEM_AGREEMENT_URL)
                .setAppPrivacyTwo(mContext.getString(R.string.login_xieyi2), "https://www.recruiting.example/public/privacyProtocol.jsp")
                .setWebSupportedJavascript(true)// 支持js
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#00c873")) // 字前段颜色 字后段颜色
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setWebNavTextSize(20)
                .setWebNavColor(Color.parseColor("#ffffff"))
                .setWebNavReturnImgDrawable(mContext.getDrawable(R.drawable.ic_left_black))
                .setWebNavTextColor(Color.parseColor("#222222"))
                .setWebSupportedJavascript(true)
                // checkbox样式
                .setCheckedImgDrawable(mContext.getDrawable(R.mipmap.img_checked))
                .setUncheckedImgDrawable(mContext.getDrawable(R.mipmap.img_check))
                // Activity进场出场动画
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setSwitchAccHidden(true)
                .setScreenOrientation(screenOrientation) // 界面方向
                .create());
    }



    /**
     * 授权页面手机号登录按钮
     */
    protected View initSwitchView() {
        Logger.e("手机登录");
        // A plain text view serves as the button. The SDK attaches the click handling through the
        // UMCustomInterface registered with it.
        AppCompatTextView btn = new AppCompatTextView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are 40dp on each side and 370dp from the top, and ConvertUtils.dip2px turns
        // them into pixels. For the left-aligned button, the left margin is the gap from the
        // body's left edge.
        lp.setMargins(ConvertUtils.dip2px(40f), ConvertUtils.dip2px(370f), ConvertUtils.dip2px(40f), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.ALIGN_PARENT_LEFT);
        btn.setText("手机号登录/注册");
        btn.setTextColor(Color.parseColor("#333333"));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f);
        // The 10dp vertical padding enlarges the touch area without moving the text.
        btn.setPadding(0, ConvertUtils.dip2px(10f), 0, ConvertUtils.dip2px(10f));
        btn.setLayoutParams(lp);
        return btn;
    }

    protected View initSwitchView2() {
        Logger.e("账号登录");
        AppCompatTextView btn = new AppCompatTextView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(ConvertUtils.dip2px(40f), ConvertUtils.dip2px(370f), ConvertUtils.dip2px(40f), 0);
        // This mirrors initSwitchView but aligns to the parent's right edge. With the same 370dp
        // top margin, the two buttons share a row at opposite sides.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.ALIGN_PARENT_RIGHT);
        btn.setText("密码登录");
        btn.setTextColor(Color.parseColor("#333333"));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f);
        btn.setPadding(0, ConvertUtils.dip2px(10f), 0, ConvertUtils.dip2px(10f));
        btn.setLayoutParams(lp);
        return btn;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void release() {
        // Besides undoing what configAuthPage registered, this also drops the auth result
        // listener. After release, the helper reports to nothing until new listeners are set.
        mAuthHelper.setAuthListener(null);
        mAuthHelper.setUIClickListener(null);
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
    }
}
