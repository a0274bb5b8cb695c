/*
 * Sets up the UMVerify one-tap phone login page in full-screen portrait style. configAuthPage
 * first installs a click listener that reacts to the SDK's event codes. It then clears earlier
 * registrations and adds two text links that open the phone-number and password login screens, a
 * number view and the custom_full_port layout. Finally it applies the page styling and screen
 * orientation. release removes the listeners and registrations from the same UMVerifyHelper, so
 * reusing the helper with this style needs a fresh configAuthPage call.
 */
package telnonia.com.cn.my.user.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import telnonia.com.cn.company.login.AuthPageConfig;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.utils.Constants;
import telnonia.com.cn.utils.ConvertUtils;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.ToastDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏样式
 */
public class UserFullPortConfig implements AuthPageConfig {
    private final String TAG = "全屏竖屏样式";
    /**
     * Records the last checkbox state reported with code 700003; it starts as false.
     */
    private boolean isChecked;

    public UMVerifyHelper mAuthHelper;
    public Context mContext;

    /**
     * The context is used to start activities, show toasts, load drawables and strings, and
     * inflate the custom views.
     */
    public UserFullPortConfig(Context context, UMVerifyHelper umAuthHelper) {
        mContext = context;
        mAuthHelper = umAuthHelper;
    }

    @Override
    public void configAuthPage() {
        mAuthHelper.setUIClickListener(new UMAuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // jsonObj carries details such as isChecked, name and url. A string that fails to
                // parse is replaced by an empty JSONObject, so opt lookups return false or an
                // empty string.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                switch (code) {
                    case "700002": //点击登录按钮
                        // The agreement reminder is shown only when the login click arrives
                        // unchecked; the SDK's own toast is turned off by
                        // setLogBtnToastHidden(true) below.
                        if (!jsonObject.optBoolean("isChecked")){
                            ToastDialog.showToast(mContext,"请先勾选同意下方协议");
                        }
                        break;
                    case "700003": //点击复选框
                        isChecked = jsonObject.optBoolean("isChecked");
                        Logger.e( "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700000": //点击授权页默认返回按钮
                        Logger.e( "点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        break;
                    case "700004": //点击协议
                        Logger.e( "点击协议，name: "+jsonObject.optString("name") + ", url: "+jsonObject.optString("url"));
                        break;
                    case "700001": //点击切换其他登录方式
                        Logger.e( "点击了授权页默认切换其他登录方式");
                        break;
                    case "用户切换其他登录方式":
                        Logger.e( "其他登录方式");
                        break;
                    default:
                        break;
                }
            }
        });

        // Clearing earlier registrations first keeps repeated configAuthPage calls from stacking
        // duplicate custom views on the page.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        //添加自定义布局，切换到手机号登录按钮
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new UMAuthRegisterViewConfig.Builder()
                .setView(initSwitchView())
                .setRootViewId(0)
                .setCustomInterface(new UMCustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // Opens UserMobileLoginActivity first and only then closes the one-tap
                        // page.
                        Intent intent = new Intent(mContext, UserMobileLoginActivity.class);
                        mContext.startActivity(intent);
                        mAuthHelper.quitLoginPage();
                    }
                }).build());

        //添加自定义布局，切换到账号密码登录按钮
        mAuthHelper.addAuthRegistViewConfig("else_msg", new UMAuthRegisterViewConfig.Builder()
                .setView(initSwitchView2())
                .setRootViewId(0)
                .setCustomInterface(new UMCustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // Follows the same pattern for the password route: it starts
                        // LoginActivity, then quits the auth page.
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        mAuthHelper.quitLoginPage();
                    }
                }).build());

        //自定义布局，本机号码
        mAuthHelper.addAuthRegistViewConfig("number", new UMAuthRegisterViewConfig.Builder()
                .setRootViewId(2)
                .setView(createLandDialogCustomSwitchView())
                .build());

        // The custom_full_port layout is attached with an empty onViewCreated, so nothing in this
        // class adds click handling to its views.
        mAuthHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new UMAbstractPnsViewDelegate() {

                    @Override
                    public void onViewCreated(View view) {

                    }
                })
                .build());
        //竖屏方向
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        /*Android 8.0 上单独设置方向*/
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Only API level 26 gets SCREEN_ORIENTATION_BEHIND; every other level keeps sensor
            // portrait. For example, API 27 gets SENSOR_PORTRAIT.
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // Vertical offsets stack from top to bottom: slogan at 200, number at 230 and login button
        // at 310. The built-in switch-account link is hidden because the two custom links
        // registered above take its place.
        mAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setLogBtnToastHidden(true)
                .setLightColor(true)
                .setPageBackgroundDrawable(mContext.getDrawable(R.color.white))
                .setBottomNavColor(Color.parseColor("#ffffff"))
                .setStatusBarColor(Color.parseColor("#ffffff"))//设置状态栏为白色
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_FULLSCREEN)
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavReturnImgDrawable(mContext.getDrawable(R.drawable.ic_close))
                .setSloganOffsetY(200)
                .setSloganTextColor(Color.parseColor("#999999"))
                .setSloganTextSizeDp(12)
                .setNumberSizeDp(18)
                .setNumFieldOffsetY(230)
                .setLogBtnText("本机号码一键登录/注册")
                .setLogBtnBackgroundDrawable(mContext.getDrawable(R.drawable.advice_button_selector))
                .setLogBtnOffsetY(310)
                .setSwitchAccHidden(true)
                .setProtocolGravity(Gravity.CENTER)
                .setAppPrivacyOne(mContext.getString(R.string.login_xieyi3), Constants.User.REGISTER_AGREEMENT_URL)
                .setAppPrivacyTwo(mContext.getString(R.string.login_xieyi2), "https://www.recruit-app.example/public/privacyProtocol.jsp")
                .setWebSupportedJavascript(true)
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#00c873"))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setWebNavTextSize(20)
                .setWebNavColor(Color.parseColor("#ffffff"))
                .setWebNavReturnImgDrawable(mContext.getDrawable(R.drawable.ic_left_black))
                .setWebNavTextColor(Color.parseColor("#222222"))
                .setWebSupportedJavascript(true)
                .setCheckedImgDrawable(mContext.getDrawable(R.mipmap.img_checked))
                .setUncheckedImgDrawable(mContext.getDrawable(R.mipmap.img_check))
                .setAuthPageActIn("in_activity","out_activity")
                .setAuthPageActOut("in_activity","out_activity")
                .setProtocolAction("com.protocolWeb")
                .setPackageName(mContext.getPackageName())
                .setSwitchAccHidden(true)
                .setScreenOrientation(orientation)
                .create());
    }

    /**
     * Inflates layout_oauth_number against a throwaway RelativeLayout without attaching it, so the
     * root's layout attributes resolve. The explicit LinearLayout params then override them with
     * full width and wrapped height.
     */
    private View createLandDialogCustomSwitchView() {
        //以RelativeLayout作为父布局参照
        RelativeLayout rl = new RelativeLayout(mContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View v = inflater.inflate(R.layout.layout_oauth_number, rl, false);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //返回的view会被添加到授权页面的布局中
        return v;
    }

    /**
     * Builds the left-aligned phone login link with 40 dp side margins and a 370 dp top margin,
     * which are converted to pixels through ConvertUtils.dip2px.
     */
    protected View initSwitchView() {
        Logger.e("手机登录");
        AppCompatTextView switchAccountTv = new AppCompatTextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ConvertUtils.dip2px(40), ConvertUtils.dip2px(370), ConvertUtils.dip2px(40), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_LEFT);

        switchAccountTv.setText("手机号登录/注册");
        switchAccountTv.setTextColor(Color.parseColor("#333333"));
        switchAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        switchAccountTv.setPadding(0, ConvertUtils.dip2px(10), 0, ConvertUtils.dip2px(10));
        switchAccountTv.setLayoutParams(layoutParams);

        return switchAccountTv;
    }

    /**
     * Differs from initSwitchView only in its text and in ALIGN_PARENT_RIGHT, so both links sit at
     * the same 370 dp top margin on opposite sides.
     */
    protected View initSwitchView2() {
        Logger.e("账号登录");
        AppCompatTextView switchAccountTv = new AppCompatTextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ConvertUtils.dip2px(40), ConvertUtils.dip2px(370), ConvertUtils.dip2px(40), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_RIGHT);

        switchAccountTv.setText("密码登录");
        switchAccountTv.setTextColor(Color.parseColor("#333333"));
        switchAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        switchAccountTv.setPadding(0, ConvertUtils.dip2px(10), 0, ConvertUtils.dip2px(10));
        switchAccountTv.setLayoutParams(layoutParams);

        return switchAccountTv;
    }

    /**
     * Nothing is refreshed when the page resumes.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void release() {

        // Clearing both listeners drops the helper's references to the anonymous listeners from
        // configAuthPage, which capture this config and its context.
        mAuthHelper.setAuthListener(null);
        mAuthHelper.setUIClickListener(null);
        // Removes the views and the XML layout added in configAuthPage, so a later configuration
        // on the same helper starts empty.
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
    }

}
