package telnonia.com.cn.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.asntask.XmlParseUtil;
import telnonia.com.cn.bean.UserInfo;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.dialog.SavePasswordDialog;
import telnonia.com.cn.myresume.Application_record;
import telnonia.com.cn.myresume.Interview;
import telnonia.com.cn.myresume.Jobs_Favorites;
import telnonia.com.cn.newversion.MyResumeCenterWhoseePage;
import telnonia.com.cn.newversion.MyResumeActivity;
import telnonia.com.cn.newversion.MyResumeApplyManager;
import telnonia.com.cn.newversion.MyResumeCenterAccountManager;
import telnonia.com.cn.newversion.MyResumeCenterSendOut;
import telnonia.com.cn.newversion.MyResumeRefreshActivity;
import telnonia.com.cn.newversion.MyResumeSpreadActivity;
import telnonia.com.cn.portrait.ImageUtils;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.HttpDownloader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.SDStorageUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.MyImageView;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeCenterView extends LinearLayout {

    /**
     * Static, so each new instance replaces it. The handler, the worker threads and every static
     * helper use whichever activity was stored last, and onDestroy sets it to null.
     */
    private static Activity mContext;
    private SharedPreferences search;
    /**
     * Static text views shared by all instances. initMainUI assigns them, and myHandler and
     * setData write them, so they show the panel built most recently.
     */
    static private TextView interview_text,
            who_see_me_text,
            had_apply_pos_text,
            pos_collect_text,
            mLastLoginTime,
            mUserNameText,
            tv_id;

    /**
     * Also read and written through HomeActivity.userconfigjson. When it is non-null, progressshow
     * posts LOAD_DATA_SUCCESS without a network call. loginOutDataReSet sets it back to null so
     * the next load asks the server again.
     */
    public static JSONObject array = null;// 从接口获取的所有数据
    /**
     * Only one reference is kept. Each showProgressDialog call overwrites it without dismissing an
     * earlier dialog, and hideProgressDialog clears it only when the dialog was showing.
     */
    private static CustomDialog mDialog;

    /**
     * The four count rows are disabled by initMainUI and enabled again by inite_interview.
     * mRefreshResumeView is instead toggled through setClickable.
     */
    private static View
            mReviewNotiView,
            mWhoSeeMeView,
            mSendCountView,
            mFavPosView,
            mRefreshResumeView;
    private View
            mMyResumeView,
            mSendoutView;

    private static MyImageView mImgPhoto;
    private static ImageView mImgCamera;

    private static final String TAG = "MyResumeLoginView====>>";
    /**
     * Result codes that worker threads send to myHandler. The handler also uses the literal codes
     * 1, 2 and 5: code 2 carries a Bitmap in obj, and code 5 is passed on to
     * MyResumeCenterPage.mHandler.
     */
    private static final int DATA_ANALYZE_EXCEPTION = 12;// 数据解析异常
    private static final int FORMAT_ERROR = 11;// Json格式错误
    private static final int NO_DATA = 10;// 没有返回数据
    private static final int LOAD_DATA_SUCCESS = 9;// 请求数据成功
    private static final int LOGOUT_SUCCESS = 100;// 登出成功
    private static final int LOGOUT_FAIL = -100;// 登出失败
    private static final int LOAD_USERINFO_SUCCESS = 1000;// 加载用户信息成功
    private static final int LOAD_USERINFO_FAILURE = -1000;// 加载用户信息失败
    /**
     * Cleared by the first message that myHandler handles.
     */
    private static boolean firstRun = true;
    /**
     * Runs on the thread that loads this class, normally the main thread. Every message that
     * arrives while mContext is set, whatever its code, first hides the dialog, broadcasts the
     * update action and enables the panel rows, so even error codes leave the panel clickable.
     */
    public static Handler myHandler = new Handler() {
        @Override
        @SuppressWarnings("static-access")
        public void handleMessage(Message msg) {

            // Messages that arrive after onDestroy has cleared mContext are dropped.
            if (mContext == null) {
                return;
            }
            hideProgressDialog();

            Intent i = new Intent("telnonia.cn.UPDATEMAINRECEIVER");
            mContext.sendBroadcast(i);

            // Dereferences the static views unconditionally, so a message posted before initMainUI
            // ends in a NullPointerException.
            inite_interview();
            if (firstRun) {
                firstRun = false;
            }

            // Code 1 gets only the common steps above: hide the dialog, broadcast, and enable the
            // rows.
            if (msg.what == 1) {

            } else if (msg.what == 2) {
                if (mImgPhoto != null) {
                    // The bitmap arrives in msg.obj. It is cached under "user_head_photo", the key
                    // doForPhoto and MyTask also use, so a later doForPhoto call shows it without
                    // downloading it again.
                    Bitmap bm = (Bitmap) msg.obj;
                    if (bm != null) {
                        mImgPhoto.setImageBitmap(bm);
                        DoctorApplication.getInstance().putPhotoToTempCache(
                                "user_head_photo", bm);
                    }
                }
            } else if (msg.what == DATA_ANALYZE_EXCEPTION) {
                Log.i(TAG, "数据解析时发生异常！");
            } else if (msg.what == NO_DATA) {
                Log.i(TAG, "没有返回数据！");
            } else if (msg.what == FORMAT_ERROR) {
                Log.i(TAG, "Json格式错误！");
            } else if (msg.what == LOAD_DATA_SUCCESS) {
                try {
                    if (tv_id != null) {
                        tv_id.setText("会员号：" + SharedPreferencesclass.getUserID(mContext));
                    }

                    if (mUserNameText != null) {
                        mUserNameText.setText(SharedPreferencesclass.getUserName(mContext));
                    }
                    // Each getString throws JSONException when its key is missing, and the catch
                    // below ends the whole branch. For example, if "beseen_count" is absent, only
                    // interview_text is updated, and neither doForPhoto nor loginZhiyou runs.
                    interview_text.setText(array.getString("invite_me_count"));
                    who_see_me_text.setText(array.getString("beseen_count"));
                    had_apply_pos_text.setText(array.getString("apply_count"));
                    pos_collect_text.setText(array.getString("favouriate_count"));
                    mLastLoginTime.setText("登录时间：" + array.getJSONObject("user").getString("latestLoginDate"));
                    // 保存用户的保密状态
                    JSONObject jsonResumeSecrecy = array.getJSONObject("user");
                    // These three static values are what toMyResume passes to MyResumeActivity.
                    // Until the first successful load they hold the Java defaults 0, 0 and null.
                    resumeStatus = jsonResumeSecrecy.getInt("resumeStatus");
                    relationFlag = jsonResumeSecrecy.getInt("relationFlag");
                    partComName = jsonResumeSecrecy.getString("partComName");
                    if (mImgPhoto != null) {
                        doForPhoto();
                    }
                    // Starts another worker thread on every LOAD_DATA_SUCCESS. That includes the
                    // case where progressshow skips the network and reuses the cached array.
                    loginZhiyou();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 5) {
                // Code 5 is sent when the server answers "0" or the reply's userConfig is a JSON
                // null. Both cases are left for MyResumeCenterPage to handle.
                MyResumeCenterPage.mHandler.sendEmptyMessage(5);
            } else if (msg.what == LOAD_USERINFO_SUCCESS) {
                // getUserInfo saves the new user name before it sends this code, so reading the
                // preferences here returns the updated name.
                mUserNameText.setText(SharedPreferencesclass.getUserName(mContext));
            } else if (msg.what == LOAD_USERINFO_FAILURE) {
                mUserNameText.setVisibility(View.GONE);
            } else if (msg.what == LOGOUT_SUCCESS || msg.what == LOGOUT_FAIL) {
                // Both logout outcomes clear the local login data, so a refused or unparseable
                // server reply still logs the user out on this device.
                loginOutDataReSet();
            }
        }

    };
    private Button leftBtn;
    private Button rightBtn;
    private TextView title;
    private View view;
    private RelativeLayout persDocBtn;
    private RelativeLayout peihuBtn;
    private View.OnClickListener myOnClickListener;
    private static int resumeStatus;
    private static int relationFlag;
    private static String partComName;
    /**
     * Fixed at class load by appending PHOTO_NAME to SDStorageUtil.getPhotoPath().
     * loginOutDataReSet deletes this file and photoIsExist checks for it.
     */
    private static String PHOTO_NAME = "telnonia.jpg";
    private static final String PIC_PATH = SDStorageUtil.getPhotoPath()
            + PHOTO_NAME;
    /**
     * Taken from MyResumeCenterPage.activity rather than from the constructor argument.
     * progressshow uses it to store the resume integrity value.
     */
    private static DoctorApplication doctorApplication;

    /**
     * MyResumeCenterPage.activity must already be set, or the cast below throws. The order of the
     * three init calls matters: the listener setup null-checks fields that initMainUI assigns, and
     * doForPhoto needs the image loader that initImageLoader sets.
     */
    public MyResumeCenterView(Activity context) {
        super(context);
        Log.i(TAG, "MyResumeCenterView(Context context)");
        // Because this field is static, building a second panel sends all later handler work to
        // the new activity.
        mContext = context;
        doctorApplication = (DoctorApplication) MyResumeCenterPage.activity.getApplication();
        LayoutInflater li = LayoutInflater.from(context);

        // The "search" preferences file holds the userID that progressshow and getUserInfo read,
        // and the counts that setData shows.
        search = mContext.getSharedPreferences("search", Context.MODE_PRIVATE);
        // Inflating with this as the root attaches the layout as a child and returns this view
        // itself. That is why view.findViewById and the plain findViewById calls below search the
        // same tree.
        view = li.inflate(R.layout.qiuzhi_user_center, this);

        // Reuses whatever user-config object HomeActivity already holds, which may be null before
        // the first load.
        array = HomeActivity.userconfigjson;//当前接口获取到的个人信息

        initMainUI();// 初始化UI
        initMainUIListener();// 初始化事件
        initImageLoader();
    }

    /**
     * Clears only some static references; the text views, the dialog and mRefreshResumeView stay
     * set, and messages still queued to myHandler are dropped.
     */
    public void onDestroy() {

        mContext = null;
        mImgCamera = null;// 头像照相机
        mImgPhoto = null;// 头像
        mReviewNotiView = null;// 面试通知
        mWhoSeeMeView = null;// 谁看了我
        mSendCountView = null;// 投递记录
        mFavPosView = null;// 职位收藏
    }

    /**
     * 初始化UI界面
     */
    private void initMainUI() {
        Log.i(TAG, "initMainUI()");
        if (view != null) {
            leftBtn = (Button) view.findViewById(R.id.title_back_btn);
            if (leftBtn != null) {
                leftBtn.setBackgroundColor(mContext.getResources().getColor(
                        R.color.transparent));
            }
            leftBtn.setVisibility(View.GONE);

            rightBtn = (Button) view.findViewById(R.id.title_right_btn);
            if (rightBtn != null) {
                rightBtn.setText("设置");
                rightBtn.setTextColor(getResources()
                        .getColor(R.color.text_white));
                // Removing the background leaves the settings button as white text only.
                rightBtn.setBackgroundDrawable(null);
                rightBtn.setVisibility(View.VISIBLE);
            }
            title = (TextView) view.findViewById(R.id.fragment_title);
            if (title != null) {
                title.setText(R.string.resume_title_user_center);
            }
            mImgPhoto = (MyImageView) findViewById(R.id.head_img);// 头像
            mImgCamera = (ImageView) findViewById(R.id.camera);// 照相机

            mLastLoginTime = (TextView) view.findViewById(R.id.tv_last_login__time);// 上次登陆时间
            if (mLastLoginTime != null) {
                // Shows the device clock as a placeholder. LOAD_DATA_SUCCESS replaces it with the
                // server's latestLoginDate.
                mLastLoginTime.setText("登录时间：" + getCurrentDate());
            }
            //用戶登陸信息呈现layout
            mReviewNotiView = view.findViewById(R.id.qiuzhi_mianshi_notif);// 面试通知
            mWhoSeeMeView = view.findViewById(R.id.qiuzhi_who_see_me);// 谁看了我
            mSendCountView = view.findViewById(R.id.qiuzhi_send_count);// 投递次数
            mFavPosView = view.findViewById(R.id.qiuzhi_zhiwei_favo);// 职位收藏
            //“我的简历”内层layout
            mMyResumeView = view.findViewById(R.id.my_resume);
            mRefreshResumeView = view
                    .findViewById(R.id.qiuzhi_refresh_resume);
            mSendoutView = view
                    .findViewById(R.id.send_out_resume);
            //各个内容显示控件
            interview_text = (TextView) view.findViewById(R.id.notify_tv);// 面试通知
            who_see_me_text = (TextView) view.findViewById(R.id.attention_tv);// 谁看了我
            had_apply_pos_text = (TextView) view.findViewById(R.id.apply_tv);// 应聘职位
            pos_collect_text = (TextView) view.findViewById(R.id.keep_tv);// 收藏职位
            mUserNameText = (TextView) view.findViewById(R.id.name_id);// 用户名
            // Shows the saved name right away. setData and myHandler later write it again using
            // mContext.
            mUserNameText.setText(SharedPreferencesclass.getUserName(null));

            //会员号
            tv_id = (TextView) view.findViewById(R.id.tv_id);
            persDocBtn = (RelativeLayout) view.findViewById(R.id.pers_doc_btn);
            peihuBtn = (RelativeLayout) view.findViewById(R.id.peihu_btn);

            // 数据加载完成前先禁用掉
            mReviewNotiView.setEnabled(false);// 面试通知
            // The four count rows, the photo and the camera stay disabled until inite_interview
            // enables them, and a disabled view does not deliver clicks to its listener.
            mWhoSeeMeView.setEnabled(false);// 谁看了我
            mSendCountView.setEnabled(false);// 投递记录
            mFavPosView.setEnabled(false);// 职位收藏
            mImgPhoto.setEnabled(false);// 头像
            mImgCamera.setEnabled(false);// 照相机
        }
    }

    /**
     * Writes the four counts from the "search" preferences, using 0 for a missing key. The
     * interview count comes from "exists_letter", not "invite_me_count". When the JSON object is
     * loaded, it also enables the rows, shows the photo, member ID and name, and requests a redraw
     * with postInvalidate. Any exception from that part is printed and ignored.
     */
    public void setData() {
        if (search != null) {
            interview_text.setText(String.valueOf(search.getInt(
                    "exists_letter", 0)));
            who_see_me_text.setText(String.valueOf(search.getInt(
                    "beseen_count", 0)));
            had_apply_pos_text.setText(String.valueOf(search.getInt(
                    "apply_count", 0)));
            pos_collect_text.setText(String.valueOf(search.getInt(
                    "favouriate_count", 0)));
        }
        try {
            if (array != null) {
                inite_interview();
                if (mImgPhoto != null) {
                    doForPhoto();
                }
                if (tv_id != null) {
                    tv_id.setText("会员号：" + SharedPreferencesclass.getUserID(mContext));
                }
                if (mUserNameText != null) {
                    mUserNameText.setText(SharedPreferencesclass
                            .getUserName(mContext));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postInvalidate();
    }

    /**
     * 清空注冊的所有信息
     */
    private static void loginOutDataReSet() {

        // Each call writes a reset value for the field chosen by its numeric code. progressshow
        // writes codes 14, 16, 17, 20, 21 and 32 with server values, and this reverses them.
        new SharedPreferencesclass(13, "-1", mContext);
        new SharedPreferencesclass(16, "0", mContext); // 是否有面试邀请
        new SharedPreferencesclass(17, "0", mContext); // 谁看了我
        new SharedPreferencesclass(20, "0", mContext); // 申请的记录
        new SharedPreferencesclass(21, "0", mContext); // 收藏的职位
        new SharedPreferencesclass(11, "0", mContext);
        new SharedPreferencesclass(12, "", mContext);
        new SharedPreferencesclass(14, "0", mContext); // 会员号
        new SharedPreferencesclass(22, "0", mContext);
        new SharedPreferencesclass(32, "");// 头像
        new SharedPreferencesclass(33, "2", mContext);
        new SharedPreferencesclass(38, "", mContext); // bbs_DocID
        new SharedPreferencesclass(41, "", mContext);
        new SharedPreferencesclass(42, "", mContext);
        new SharedPreferencesclass(43, "", mContext);
        new SharedPreferencesclass(39, "", mContext);

        ConfigUtils.clearLogin(mContext);
        SharedPreferencesclass.saveDocState(mContext, "");
        SharedPreferencesclass.saveLastPartTimeJobLogin(mContext, "");
        SharedPreferencesclass.saveIsBBSLogin(mContext, "");
        SharedPreferencesclass.saveDocPhoto(mContext, "");
        SharedPreferencesclass.saveUserName(mContext, "");
        // Clearing both cached objects means the next progressshow or resume screen goes back to
        // the server instead of showing the previous user's data.
        array = null;
        MyResumeActivity.jo = null;

        // 删除sd上面的图片
        try {
            mImgPhoto.setImageResource(R.drawable.resume_head_default);
            File ptFile = new File(PIC_PATH);
            if (ptFile.exists()) {
                ptFile.delete();
            }
        } catch (Exception e) {
        }
        // Removes the "user_head_photo" bitmap, so doForPhoto cannot show the previous user's
        // face.
        DoctorApplication.getInstance().clearTempPhotoCache();
        Message msg = new Message();
        msg.what = 2;
        // Tells MyResumeCenterPage with code 2 once all local state has been reset.
        MyResumeCenterPage.mHandler.sendMessage(msg);
    }

    /**
     * 从服务器端退出
     */
    private void logoutForDoctor() {
        // 登出是先判断是否登录，登录了就要向后台发送请求，告知需要清除token了
        String doctorId = ConfigUtils.getUserId(mContext);
        String device_token = ConfigUtils.getDevice_tokens(mContext);
        // The server is contacted only when both the user ID and the device token are non-empty.
        // Otherwise the local reset runs at once on the calling thread.
        if (!"".equals(doctorId) && !"".equals(device_token)) {
            // 需要进行登出处理
            showProgressDialog("正在登出");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = LOGOUT_SUCCESS;
                    try {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("DoctorId", ConfigUtils.getUserId(mContext));
                        jsonObject2.put("DeviceToken", ConfigUtils.getDevice_tokens(mContext));

                        DataForApi queryData = new DataForApi(mContext, "DoctorLogout", jsonObject2);
                        ConfigUtils.isNeedAddToken(mContext);

                        String strResult = http.doPost(https.url42,
                                queryData.getNameValueWithSign());

                        JSONObject jsonRe = new JSONObject(strResult);
                        String resultCode = jsonRe.getString("Code");

                        // Only "0" counts as success. "-2", "300" and every other code give
                        // LOGOUT_FAIL, and a reply that is not valid JSON does the same through
                        // the catch. myHandler resets the data for either result.
                        if (resultCode.equals("0")) {
                            // 成功
                            msg.what = LOGOUT_SUCCESS;
                        } else if (resultCode.equals("-2")
                                || resultCode.equals("300")) {
                            // 用户名密码有问题，可以直接退出了
                            msg.what = LOGOUT_FAIL;
                        } else {
                            // 网络上的其他问题，也当做是退出失败
                            msg.what = LOGOUT_FAIL;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = LOGOUT_FAIL;// 发生异常，也当做是退出失败
                    }
                    // The reset runs in myHandler on the main thread, because loginOutDataReSet
                    // also changes mImgPhoto.
                    myHandler.sendMessage(msg);
                }
            }).start();
        } else {
            // 已经登出了，直接数据的重置就行了
            loginOutDataReSet();
        }
    }

    /**
     * 初始化事件
     */
    private void initMainUIListener() {
        // A single listener serves every clickable element and chooses its action from the view
        // ID. A view ID without a case is ignored.
        myOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.title_right_btn:// 设置

                        mContext.startActivity(new Intent(mContext, SettingActivity.class));

                        break;
                    // The photo and the camera icon both open the same chooser.
                    case R.id.head_img:// 头像
                    case R.id.camera:// 照相机
                        showGetPhotoMethodDialog();
                        break;
                    case R.id.modify_pwd_tv:

                        showPwdDialog();

                        break;
                    case R.id.qiuzhi_mianshi_notif:// 面试通知
                        toReviewNotification();
                        break;
                    case R.id.qiuzhi_send_count:// 投递次数
                        toSendCount();
                        break;
                    case R.id.qiuzhi_who_see_me:// 谁看了我
                        toWhoSeeme();
                        break;
                    case R.id.qiuzhi_zhiwei_favo:// 职位收藏
                        toFavoritePos();
                        break;
                    case R.id.my_resume://我的简历
                        toMyResume();
                        break;
                    case R.id.spread_resume://推广简历
                        toSpread();
                        break;
                    case R.id.qiuzhi_refresh_resume://刷新简历
                        toRefreshResume();
                        break;
                    case R.id.send_out_resume://投递管理
                        toSendout();
                        break;
                    case R.id.peihu_btn:
                        gotoPeihu();
                        break;
                    case R.id.pers_doc_btn:
                        gotoPersonalDoctor();
                        break;
                    default:
                        break;
                }
            }
        };

        if (rightBtn != null) {
            rightBtn.setOnClickListener(myOnClickListener);
        }
        if (mImgCamera != null) {
            mImgCamera.setOnClickListener(myOnClickListener);
        }
        if (mImgPhoto != null) {
            mImgPhoto.setOnClickListener(myOnClickListener);
        }
        if (mReviewNotiView != null) {
            mReviewNotiView.setOnClickListener(myOnClickListener);
        }
        if (mWhoSeeMeView != null) {
            mWhoSeeMeView.setOnClickListener(myOnClickListener);
        }
        if (mSendCountView != null) {
            mSendCountView.setOnClickListener(myOnClickListener);
        }
        if (mFavPosView != null) {
            mFavPosView.setOnClickListener(myOnClickListener);
        }
        if (mMyResumeView != null) {
            mMyResumeView.setOnClickListener(myOnClickListener);
        }
        if (mRefreshResumeView != null) {
            mRefreshResumeView.setOnClickListener(myOnClickListener);
        }

        if (mSendoutView != null) {
            mSendoutView.setOnClickListener(myOnClickListener);
        }

        // setOnClickListener makes a view clickable, so this call must come after the listener is
        // attached above, or it would have no effect. inite_interview makes the row clickable
        // again.
        mRefreshResumeView.setClickable(false);
        persDocBtn.setOnClickListener(myOnClickListener);
        peihuBtn.setOnClickListener(myOnClickListener);
        // These two views are looked up directly and are not kept in fields.
        findViewById(R.id.spread_resume).setOnClickListener(myOnClickListener);
        findViewById(R.id.modify_pwd_tv).setOnClickListener(myOnClickListener);
    }

    /**
     * 显示出选择获取图片的方式
     */
    private void showGetPhotoMethodDialog() {

        // Without a usable SD card, a toast is shown and no activity starts. Otherwise the photo
        // directory is created before the chooser activity opens.
        if (SDStorageUtil.sdCardIsOk()) {
            SDStorageUtil.mkPhotoDir();

            Intent it = new Intent(mContext,
                    MyResumeCenterPhotoDialogActivity.class);
            mContext.startActivity(it);
        } else {
            ToastDialog.showToast(mContext,
                    mContext.getString(R.string.resume_no_sd_messgae));
        }
    }

    /**
     * 面试通知
     */
    private void toReviewNotification() {
        Intent it = new Intent(mContext, Interview.class);
        mContext.startActivity(it);
    }

    /**
     * 谁看了我
     */
    private void toWhoSeeme() {
        Intent it = new Intent(mContext, MyResumeCenterWhoseePage.class);
        mContext.startActivity(it);
    }

    /**
     * 应聘次数
     */
    private void toSendCount() {
        Intent it = new Intent(mContext, Application_record.class);
        mContext.startActivity(it);
    }

    /**
     * 职位收藏
     */
    private void toFavoritePos() {
        Intent it = new Intent(mContext, Jobs_Favorites.class);
        mContext.startActivity(it);
    }

    /**
     * 我的简历
     */
    private void toMyResume() {
        // Passes the secrecy values saved by the last LOAD_DATA_SUCCESS. Before that they are 0, 0
        // and null.
        Bundle bundle = new Bundle();
        bundle.putInt("resumeStatus", resumeStatus);
        bundle.putInt("relationFlag", relationFlag);
        bundle.putString("partComName", partComName);
        Intent it = new Intent(mContext, MyResumeActivity.class);
        it.putExtras(bundle);
        mContext.startActivity(it);
    }


    /**
     * 刷新简历
     */
    private void toRefreshResume() {

        Intent it = new Intent(mContext, MyResumeRefreshActivity.class);

        mContext.startActivity(it);
    }

    /**
     * 投递管理
     */
    private void toSendout() {

        Intent it = new Intent(mContext, MyResumeCenterSendOut.class);

        mContext.startActivity(it);
    }

    /**
     * 应聘管理
     */
    private void toYingPin() {
        Intent it = new Intent(mContext, MyResumeApplyManager.class);
        mContext.startActivity(it);
    }

    /**
     * 账号管理
     */
    private void toAccountManager() {
        Intent it = new Intent(mContext, MyResumeCenterAccountManager.class);
        mContext.startActivity(it);
    }

    /**
     * 获取当前的系统时间
     */
    private static String getCurrentDate() {
        String dateStr = "2013-10-01 12:12:00";
        // Uses 24-hour HH and the default locale, for example four-digit year, two-digit month and
        // day, then hours, minutes and seconds separated by colons.
        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        if (dFormat != null && date != null) {
            dateStr = dFormat.format(date);
        }
        return dateStr;
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        String first_login = SharedPreferencesclass.getFirst_login(mContext);
        // The loading dialog appears only when first_login is not "0" and loginEntry is "0". In
        // every other state the load runs without a dialog.
        if (!first_login.equals("0"))// 登录完成后的login标识为0
        {
            String loginEntry = SharedPreferencesclass.getLoginEntry(mContext);
            if (loginEntry != null && loginEntry.equals("0")) {
                mDialog = new CustomDialog(mContext, "正在加载...");
                mDialog.show();
            }
        }

    }

    /**
     * 显示进度条
     */
    private static void showProgressDialog(String message) {
        // Replaces any earlier reference, so a dialog that is still open can no longer be
        // dismissed through hideProgressDialog.
        mDialog = new CustomDialog(mContext, message);
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * 隐藏进度条
     */
    public static void hideProgressDialog() {
        // A dialog that exists but is not showing keeps its reference until the next show replaces
        // it.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    /**
     * Entry point of the data load. It either reuses the cached JSON object or fetches it on a new
     * thread, and every path except a missing user ID ends with a message to myHandler.
     */
    public void progressshow() {
        Log.i(TAG, "progressshow()");
        // The cached object skips the network entirely, and the handler redraws from it.
        if (array != null) {
            myHandler.sendMessage(myHandler
                    .obtainMessage(MyResumeCenterView.LOAD_DATA_SUCCESS));
        } else {
            // 获取保存的数据
            String userID = mContext.getSharedPreferences("search", Context.MODE_PRIVATE).getString("userID", "");
            // With no saved user ID nothing is posted, so the rows stay disabled and no dialog is
            // shown.
            if (userID == null || userID.equals("")) {
                return;
            } else {
                showProgressDialog();
                new Thread() {
                    public void run() {
                        String url = https.url8;//向接口发送的地址
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        // userID is never reassigned, which lets the anonymous thread capture it.
                        params.add(new BasicNameValuePair("perParam.myUserID", userID));

                        // The request carries the saved email and password as well as the user ID
                        // form field.
                        String response = http.doPostEx(url, params, SharedPreferencesclass.getEmail(mContext), SharedPreferencesclass.getPassword(mContext), mContext);

                        // The literal reply "0" is handled like a failed login: code 5 goes to the
                        // handler and field 13 is reset to "-1", the same value loginOutDataReSet
                        // writes.
                        if (response.equals("0")) {
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                            new SharedPreferencesclass(13, "-1", mContext);
                        } else {
                            try {
                                JSONObject jo = new JSONObject(response);
                                Log.i(TAG, "登录界面返回数据：" + jo.toString());
                                if (jo.equals(null)) {
                                    Message m = myHandler.obtainMessage(MyResumeCenterView.NO_DATA);
                                    myHandler.sendMessage(m);
                                } else {

                                    // get throws JSONException when the key is absent, which leads
                                    // to DATA_ANALYZE_EXCEPTION. A JSON null value comes back as
                                    // JSONObject.NULL, whose equals(null) is true, so an explicit
                                    // null lands in this branch.
                                    if (jo.get("userConfig").equals(null)) {//传送的jo对象里面的userConfig为空时，将会把状态存入为“-1”

                                        new SharedPreferencesclass(13, "-1", mContext);
                                        myHandler
                                                .sendMessage(myHandler
                                                        .obtainMessage(5));

                                    } else {
                                        array = (JSONObject) jo
                                                .get("userConfig");
                                        // Stores the first job function that parses to a positive
                                        // number. For "", "0" and "12" it stores "12". A
                                        // non-numeric value throws NumberFormatException, which
                                        // ends the load with DATA_ANALYZE_EXCEPTION.
                                        String[] jobFunctions = {array.getString("jobFunction1"), array.getString("jobFunction2"), array.getString("jobFunction3")};
                                        for (int i = 0; i < jobFunctions.length; i++) {
                                            if (jobFunctions[i] != null && !jobFunctions[i].equals("") && Integer.valueOf(jobFunctions[i]) > 0) {
                                                new SharedPreferencesclass(30, jobFunctions[i], mContext);
                                                break;
                                            }
                                        }
                                        // Sharing the parsed object through HomeActivity lets
                                        // later panels skip the request in progressshow.
                                        HomeActivity.userconfigjson = array;

                                        // Each getString below throws on a missing key, and the
                                        // fields already written stay saved. For example, if
                                        // "mobileNum" is missing, codes 14 through 34 are stored,
                                        // but code 27 and the later ones are not, and no success
                                        // message is sent.
                                        new SharedPreferencesclass(
                                                14,
                                                array.getJSONObject("user")
                                                        .getString("resID"),
                                                mContext); // 会员号
                                        new SharedPreferencesclass(
                                                16,
                                                array.getString("invite_me_count"),
                                                mContext);// 是否有面试邀请
                                        new SharedPreferencesclass(
                                                17,
                                                array.getString("beseen_count"),
                                                mContext);// 谁看了我
                                        new SharedPreferencesclass(
                                                20,
                                                array.getString("apply_count"),
                                                mContext);// 申请的记录
                                        new SharedPreferencesclass(
                                                21,
                                                array.getString("favouriate_count"),
                                                mContext);// 收藏的职位
                                        // The saved value has the form "/my_photo/" plus
                                        // photoName. getPhotoUrl builds the same path from the
                                        // JSON object.
                                        new SharedPreferencesclass(
                                                32,
                                                "/my_photo/"
                                                        + array.getString("photoName")
                                                        + "",
                                                mContext);// 头像
                                        new SharedPreferencesclass(
                                                34,
                                                array.getString("photoFlag"),
                                                mContext);// 头像照片来源
                                        new SharedPreferencesclass(
                                                27,
                                                array.getString("mobileNum"),
                                                mContext);// 电话
                                        new SharedPreferencesclass(
                                                28,
                                                array.getString("relationPhone"),
                                                mContext);
                                        new SharedPreferencesclass(
                                                29,
                                                array.getString("imNum"),
                                                mContext);
                                        new SharedPreferencesclass(
                                                35,
                                                array.getString("updateDate"),
                                                mContext);// 修改时间

                                        Log.i(TAG, "UserConfig:"
                                                + array.toString());

                                        // A missing or non-numeric resumeIntegrity skips the
                                        // success message and sends DATA_ANALYZE_EXCEPTION
                                        // instead.
                                        doctorApplication.setIntegrity(Integer.valueOf(array.getString("resumeIntegrity")));
                                        // These two flags are saved through the static saveValue
                                        // helper, without passing a context.
                                        SharedPreferencesclass.saveValue("invite_new"
                                                , array.getString("invite_new"));
                                        SharedPreferencesclass.saveValue("beenSeen_new"
                                                , array.getString("beenSeen_new"));

                                        // Success is posted only after every preference write, so
                                        // the handler reads values that match this reply.
                                        myHandler
                                                .sendMessage(myHandler
                                                        .obtainMessage(MyResumeCenterView.LOAD_DATA_SUCCESS));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e(TAG, "数据解析时发生异常！");

                                myHandler.sendMessage(myHandler
                                        .obtainMessage(DATA_ANALYZE_EXCEPTION));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                myHandler.sendMessage(myHandler
                                        .obtainMessage(DATA_ANALYZE_EXCEPTION));
                            }
                        }
                    };
                }.start();
            }
        }
    }

    /**
     * 在登录完成并获取到个人信息后，设置界面的信息
     */
    public static void inite_interview() {

        mReviewNotiView.setEnabled(true);// 面试通知
        mWhoSeeMeView.setEnabled(true);// 谁看了我
        mSendCountView.setEnabled(true);// 投递次数
        mFavPosView.setEnabled(true);// 职位收藏
        mImgPhoto.setEnabled(true);// 头像
        mImgCamera.setEnabled(true);// 照相机

        // Reverses the setClickable(false) applied in initMainUIListener.
        mRefreshResumeView.setClickable(true);

        // Makes sure the count views can be seen once data has arrived.
        interview_text.setVisibility(View.VISIBLE);
        who_see_me_text.setVisibility(View.VISIBLE);
        had_apply_pos_text.setVisibility(View.VISIBLE);
        pos_collect_text.setVisibility(View.VISIBLE);
    }

    /**
     * 获取图片的地址
     */
    private static String getPhotoUrl() {
        String url = "";
        try {
            System.out
                    .println("+++++++++++++++++++++++++array="
                            + array.getString("photoName"));

            // For a photoName of "a.jpg", this gives "/my_photo/a.jpg", and the line below adds
            // https.url_ex in front.
            url = "/my_photo/" + array.getString("photoName");
            if (!url.equals("")) {
                url = https.url_ex + url;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 判断头像是否已经存在
     */
    private static boolean photoIsExist() {
        File ptFile = new File(PIC_PATH);
        if (ptFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private static void doForPhoto() {
        try {
            Bitmap bmp = DoctorApplication.getInstance().getTempCachedPhoto(
                    "user_head_photo");
            // A cached bitmap is used only if it has not been recycled, because drawing a recycled
            // bitmap throws.
            if (bmp != null && !bmp.isRecycled()) {
                mImgPhoto.setImageBitmap(bmp);
            } else {
                // Uses the head URL saved in preferences, not the JSON object. The loader shows
                // the default head image while loading, on failure and for an empty URI, as set in
                // initImageLoader.
                imageLoader.displayImage(https.url_ex
                        + SharedPreferencesclass.getResumeHeadUrl(), mImgPhoto,
                        loaderOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                // Caching the result means the next doForPhoto or handler pass
                                // skips the download. The failure and cancel callbacks leave the
                                // default image in place.
                                if (loadedImage != null) {
                                    DoctorApplication.getInstance()
                                            .putPhotoToTempCache(
                                                    "user_head_photo",
                                                    loadedImage);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {

                            }
                        });
            }
        } catch (Exception e1) {
            L.e("--my--resume--center--view--", e1.toString());
        }
    }

    private void initImageLoader() {

        try {
            // ImageLoader is a singleton, and every constructor calls init on it with a default
            // configuration.
            imageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration config = ImageLoaderConfiguration
                    .createDefault(mContext);
            imageLoader.init(config);

            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 200 by 200 head
            // image takes 80,000 bytes instead of 160,000. The image is cached both in memory and
            // on disk.
            loaderOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.resume_head_default)
                    .showImageOnFail(R.drawable.resume_head_default)
                    .showImageOnLoading(R.drawable.resume_head_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

        } catch (Exception e) {
            L.e("--my--resume--center--view--", e.toString());
        }
    }
    private static ImageLoader imageLoader;
    private static DisplayImageOptions loaderOptions;

    /**
     * Downloads one file through HttpDownloader off the main thread, then shows it in pic.
     * onPostExecute ignores the result string and loads whatever file exists at
     * SDStorageUtil.getPhotoPath() plus fileName.
     */
    public static class MyTask extends AsyncTask<String, Integer, String> {

        private ImageView pic;
        private ProgressBar bar;
        private String url;
        private String path;
        private String fileName;
        private static final String TAG = "AsyncTask";

        public MyTask(ImageView pic,
                      ProgressBar bar,
                      String url,
                      String path,
                      String fileName) {
            this.pic = pic;
            this.bar = bar;
            this.url = url;
            this.path = path;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() { // 将要执行时
            Log.i(TAG, "onPreExecute() called");
        }

        @Override
        protected String doInBackground(String... params) { // 执行中
            Log.i(TAG, "doInBackground(Params... params) called");
            try {
                HttpDownloader httpDownloader = new HttpDownloader();
                // Only a result of 1 counts as success. Any other value, or an exception, returns
                // null.
                int result = httpDownloader.downfile(url, path, fileName);
                if (result == 1) {
                    Log.i(TAG, "onPreExecute()-download OK");
                    return "OK";
                }
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) { // 更新进度
            Log.i(TAG, "onProgressUpdate(Progress... values) called");
        }

        @Override
        protected void onPostExecute(String result) { // 执行完毕后
            Log.i(TAG, "onPosetExecute(Result result) called");

            String picPath = SDStorageUtil.getPhotoPath() + fileName;

            if (new File(picPath).exists()) {
                // The thumbnail is limited to 200 by 200 and is also cached under
                // "user_head_photo" for doForPhoto.
                Bitmap bitmap = ImageUtils.loadImgThumbnail(picPath, 200, 200);
                if (bitmap != null) {
                    pic.setImageBitmap(bitmap);
                    DoctorApplication.getInstance().putPhotoToTempCache(
                            "user_head_photo", bitmap);
                }
            }
            // The progress bar is hidden whether or not an image was shown.
            if (bar != null) {
                bar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelled() { // 取消时
            Log.i(TAG, "onCancelled() called");
        }
    }

    public void gotoPersonalDoctor() {
        // A saved last login of "0" opens DoctorNurseActivity directly. Any other value, including
        // empty after logout, opens UserLoginActivity with type 1 and auto-login.
        String lastLogin = SharedPreferencesclass
                .getLastPartTimeJobLogin(null);
        // mContext must be a HomeActivity here, or the cast throws ClassCastException.
        HomeActivity activity = (HomeActivity) mContext;
        Intent intent = null;
        if ("0".equals(lastLogin)) {
            intent = new Intent(mContext, DoctorNurseActivity.class);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(mContext, UserLoginActivity.class).putExtra("type", 1).putExtra("autoLogin", true));
        }
    }

    public void gotoPeihu() {
        String lastLogin = SharedPreferencesclass
                .getLastPartTimeJobLogin(null);
        HomeActivity activity = (HomeActivity) mContext;
        Intent intent = null;
        // Mirrors gotoPersonalDoctor, but here "1" opens PeihuActivity and every other value opens
        // the login screen with type 2.
        if ("1".equals(lastLogin)) {
            intent = new Intent(mContext, PeihuActivity.class);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(mContext, UserLoginActivity.class).putExtra("type", 2).putExtra("autoLogin", true));
        }

    }

    private void toSpread() {
        // mContext is null after onDestroy, and in that case the click does nothing.
        if (null != mContext) {

            Intent intent = new Intent(mContext,
                    MyResumeSpreadActivity.class);
            mContext.startActivity(intent);
        }

    }

    private void showPwdDialog() {
        new SavePasswordDialog(mContext).show();
    }

    private static void loginZhiyou() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // "-10" stands for any failure: a non-"0" Code, an unparseable reply or an
                // exception while building the request.
                String resultCode = "-10";
                try {
                    // getUserInfo makes its own blocking request on this same thread and swallows
                    // its own errors. The BBS request below is built from whatever the returned
                    // object holds.
                    UserInfo userInfo = getUserInfo();
                    JSONObject jsonObject2 = new JSONObject();

                    jsonObject2.put("UserId", SharedPreferencesclass.getUserID(mContext));
                    // The name and the address are URL-encoded as UTF-8 before they go into the
                    // JSON, so a space becomes "+" and non-ASCII text becomes percent escapes.
                    jsonObject2.put("DoctorName", URLEncoder.encode(userInfo.getUserName(), "utf-8"));
                    jsonObject2.put("Password", SharedPreferencesclass.getPassword(mContext));
                    jsonObject2.put("Sex", userInfo.getSex());
                    jsonObject2.put("Email", userInfo.getEmail());
                    jsonObject2.put("Hospital", userInfo.getHospital());
                    jsonObject2.put("TelFix", userInfo.getTelFix());
                    jsonObject2.put("Tel", userInfo.getTel());
                    jsonObject2.put("TelExt", userInfo.getTelExt());
                    jsonObject2.put("Phone", userInfo.getMobile());
                    // The saved province and city names are converted to IDs through XmlParseUtil.
                    String cityId = XmlParseUtil.getCityId(mContext,
                            SharedPreferencesclass.getCityName(mContext));
                    String proId = XmlParseUtil.getProvinceId(
                            mContext, SharedPreferencesclass
                                    .getProvinceName(mContext));
                    jsonObject2.put("ProvinceId", proId);
                    jsonObject2.put("CityId", cityId);
                    jsonObject2.put("HospitalAddress", userInfo.getHospitalAddress());

                    jsonObject2.put("Longitude", String.valueOf(DoctorApplication.getInstance().getLon()));
                    jsonObject2.put("Latitude", String.valueOf(DoctorApplication.getInstance().getLat()));
                    jsonObject2.put("Address", URLEncoder.encode(SharedPreferencesclass.getProvinceName(mContext)
                              + SharedPreferencesclass.getCityName(mContext), "utf-8"));
                    jsonObject2.put("Platform", "1");
                    jsonObject2.put("Token", ConfigUtils.getDevice_tokens(mContext));


                    DataForApi queryData = new DataForApi(mContext,
                            "TelnoNiaLoginBBS", jsonObject2);
                    String url = "https://svrapi.example/WebServiceMobileClientApi.asmx/";
                    url = url.concat("Excute");
                    // This request uses the unsigned name-value pairs, while logoutForDoctor sends
                    // getNameValueWithSign.
                    String result = http.doPost(url,
                            queryData.getNameValuePairWithoutSign());

                    JSONObject jo3 = new JSONObject(result);
                    resultCode = jo3.getString("Code");
                    // On Code "0", the forum doctor ID, photo and two new-post counters are saved,
                    // and the logged code becomes the State value from Data.
                    if ("0".equals(resultCode)) {
                        JSONObject mJs = jo3.getJSONObject("Data");

                        new SharedPreferencesclass(38, mJs.getString("DoctorId"),
                                mContext);// bbs_DocID
                        SharedPreferencesclass.saveDocPhoto(mContext,
                                mJs.getString("Photo"));
                        SharedPreferencesclass.saveValue("bbs_new", mJs.getString("BBS_New"));
                        SharedPreferencesclass.saveValue("bbs_total_new", mJs.getString("BBS_Total_New"));
                        resultCode = mJs.getString("State");
                    } else {
                        resultCode = "-10";// 异常返回值
                    }
                } catch (Exception e) {
                    L.e(e.toString());
                    resultCode = "-10";
                }

                // The outcome is only logged. No message reaches myHandler, so the panel does not
                // change because of this login.
                L.i("--bbs--login--", "--code--" + resultCode + "--");
            }
        }).start();
    }

    /**
     * Blocking network call, run from the loginZhiyou worker. It posts the saved user ID with the
     * stored email and password and copies the fields from the reply's perInfo into a new
     * UserInfo.
     */
    private static UserInfo getUserInfo() {
        String response = "";
        UserInfo ui = new UserInfo();

        String userID = mContext.getSharedPreferences("search", Context.MODE_PRIVATE).getString("userID", "");

        String url = https.url10;//向接口发送的地址
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("perParam.myUserID", userID));

        try {
            response = http.doPostEx(url, params, SharedPreferencesclass.getEmail(mContext), SharedPreferencesclass.getPassword(mContext), mContext);

            JSONObject jsRt = new JSONObject(response);
            JSONObject jsInfo = jsRt.getJSONObject("perInfo");
            ui.setUserName(jsInfo.getString("userName"));
            ui.setSex(jsInfo.getString("sex"));
            ui.setEmail(jsInfo.getString("email"));
            // The hospital and phone fields are always set to empty strings. Only the name, sex,
            // email and mobile come from the reply.
            ui.setHospital("");
            ui.setTelFix("");
            ui.setTel("");
            ui.setTelExt("");
            ui.setMobile(jsInfo.getString("mobileNum"));
            ui.setHospitalAddress("");

            String birthday = jsRt.getJSONObject("perInfo").getString("birthday");
            // Keeps the text before the first space, so "x y" becomes "x". A value without a space
            // makes indexOf return -1, and substring then throws. The catch below absorbs that,
            // and the later fields and the success message are skipped.
            birthday = birthday.substring(0, birthday.indexOf(" "));
            ui.setBirthday(birthday);
            ui.setDomicile_Name(jsRt.getJSONObject("perInfo").getString("domicile_Name"));
            ui.setDegreeScript(jsRt.getJSONObject("perInfo").getString("degreeScript"));
            ui.setLocation_P(jsRt.getJSONObject("perInfo").getString("location_P"));
            ui.setLocation(jsRt.getJSONObject("perInfo").getString("location"));

            SharedPreferencesclass.saveUserName(mContext,
                    jsRt.getJSONObject("perInfo").getString("userName"));
            // Apart from updating the name, this message also runs the handler's common steps: it
            // hides the dialog, broadcasts and enables the rows.
            myHandler.sendEmptyMessage(LOAD_USERINFO_SUCCESS);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ui;
    }

}
