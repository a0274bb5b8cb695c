/*
 * Application subclass that, once the stored consent flag is set, starts image loading, the local
 * database, HTTP clients, sharing and push, and routes push-notification taps to screens by the
 * message's activity string. It registers itself for every activity's lifecycle callbacks,
 * counting started activities and tracking resumed ones to tell whether the app is in the
 * foreground. It also holds process-wide state: the static instance returned by getInstance, the
 * static DaoSession, chat credentials, a badge counter, a city map and a list of positions.
 * onCreate must assign appInstance before initEase runs, and daoSession stays null until
 * initPushData has run.
 */
package telnonia.com.cn.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fssh.umeng.UmengUtils;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import telnonia.com.cn.R;
import telnonia.com.cn.bbs.view.BBSDynamicStateDetailActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.CompanyLoginActivity;
import telnonia.com.cn.company.my.view.DownloadResumeListActivity;
import telnonia.com.cn.company.position.model.PositionModel;
import telnonia.com.cn.db.greendao.DaoMaster;
import telnonia.com.cn.db.greendao.DaoSession;
import telnonia.com.cn.home.fragment.CompanyDeatilActivity;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.my.resume.view.DeliveryRecordActivity;
import telnonia.com.cn.my.resume.view.InterViewActivity;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * The single Application object; onCreate registers this same instance as the lifecycle callback
 * receiver for all activities.
 */
public class PrintApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Raised once per notification built by the push message handler; other code reads and resets
     * it through getBadgeCount and setBadgeCount.
     */
    private int badgeCount = 0;
    private List<PositionModel> pubDatas = new ArrayList<>();
    //判断app退出后台
    public int countActivity = 0; //当前app里有几个界面在前台
    /**
     * Holds strong references to resumed activities, each at most once; an entry leaves only in
     * onActivityStopped, not on pause.
     */
    private List<Activity> resumeActivity = new ArrayList<>(); //存放所有onResume里的Activity
    // 单例模式中获取唯一的PrintApplication实例
    private static PrintApplication appInstance;
    /**
     * Assigned only in initPushData, so it stays null when the consent flag was false at startup.
     */
    private PushAgent mPushAgent;
    // 管理数据库相关的 DaoSession
    public static DaoSession daoSession;

    // 辅助工具类
    private DaoMaster daoMaster;
    /**
     * Writable database opened by setupDatabase; daoMaster and the static daoSession are built on
     * it.
     */
    private SQLiteDatabase db;

    /**
     * Insertion-ordered map handed out by getFaceMap only while it holds at least one entry.
     */
    private Map<String, Integer> mFaceMap = new LinkedHashMap<>();
    static {
        // 覆盖默认布局
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // These creators are installed when the class loads, before onCreate, so they apply to
            // every SmartRefreshLayout that falls back to the default header or footer.
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Sets the layout's primary colors, then returns a MaterialHeader tinted with the
                // same color and with the Bezier wave off.
                layout.setPrimaryColorsId(R.color.new_topic_color, R.color.white);//全局设置主题颜色
                return new MaterialHeader(context).setColorSchemeResources(R.color.new_topic_color).setShowBezierWave(false);//指定为 MaterialHeader
            }
        });
        // 覆盖默认布局
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Every layout that relies on the default footer gets a ClassicsFooter.
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context);
            }
        });
    }
    /**
     * Configures the ImageLoader singleton: thread priority NORM_PRIORITY - 2 (5 - 2 = 3), one
     * cached size per image in memory, MD5-named disk files, a 50 MiB disk cache (52,428,800
     * bytes), and LIFO order so the newest request loads first. It runs from initPushData, and
     * ImageLoader must be initialized before it is used.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024);//最大容量
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }


    /**
     * Builds an OkHttpClient with 30-second connect and read timeouts and a cookie jar backed by
     * PersistentCookieStore, so cookies persist across launches, then installs it as the
     * OkHttpUtils client; OkGo is initialized separately and is not handed this client.
     */
    private void initOkhttp(){
        PersistentCookieStore store = new PersistentCookieStore(getApplicationContext());
        CookieJarImpl cookieJar = new CookieJarImpl(store);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Moves the activity's task to the front with MOVE_TASK_WITH_HOME; ActivityManager requires
     * the REORDER_TASKS permission for this call.
     */
    private void makeTaskToFront(Activity activity) {
        Log.e("ActivityLifecycle", "makeTaskToFront activity: " + activity.getLocalClassName());
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
    }

    /**
     * Opens or creates the "notes-db" SQLite file through the generated DevOpenHelper and builds
     * one shared DaoSession from it. greenDAO's DevOpenHelper drops and recreates its tables when
     * the schema version changes.
     */
    private void setupDatabase() {
        //创建数据库notes-db
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "notes-db", null);
        //获取可写数据库
        db = helper.getWritableDatabase();
        //获取数据库对象
        daoMaster = new DaoMaster(db);

        //获取Dao对象管理者
        daoSession = daoMaster.newSession();
    }
    /**
     * @return 获取PrintApplication实例
     */
    public static PrintApplication getInstance() {
        // Returns null until the framework has called onCreate.
        return appInstance;
    }
    /**
     * Lazily creates an empty HashMap, so callers never get null, even after setCityMaps(null).
     */
    public Map<String,String> getCityMaps() {
        if(cityMaps==null){
            cityMaps=new HashMap<>();
        }
        return cityMaps;
    }

    /**
     * Stores the caller's map reference as is; later getCityMaps calls return that same object.
     */
    public void setCityMaps(Map<String,String> cityMaps) {
        this.cityMaps = cityMaps;
    }

    private Map<String,String> cityMaps;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because initEase, called further down, passes appInstance to DemoHelper.
        appInstance = this;
        // 设置PrintApplication全局唯一实体
        try {
            // A failed registration is only printed and startup continues, but then countActivity
            // and the foreground tracking never update.
            registerActivityLifecycleCallbacks(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        /***************推送配置**************/
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "telnonia1234567890");
        // The heavier setup runs only when the stored "agree_scrit1" value is true; it defaults to
        // false, so a fresh install skips it. Both methods are public so they can be called once
        // the flag is set. The cast assumes SpUtil returns a Boolean for this key.
        if ((Boolean) SpUtil.getInstance().get("agree_scrit1", false)) {
            initPushData();
            initEase();
        }
    }

    /**
     * Order: image loader, database and HTTP clients first, then the third-party SDKs, then push
     * registration and notification handlers, then the vendor push channels.
     */
    public void initPushData(){
        // 初始化加载组件
        initImageLoader(this);
        setupDatabase();
        initOkhttp();
        OkGo.getInstance().init(this);

        // Tells the Tencent SDK that the user has granted its permissions, which matches the
        // consent gate in onCreate.
        Tencent.setIsPermissionGranted(true);
        UmengUtils.init(this, "telnonia1234567890");

        //配置分享
        PlatformConfig.setWXFileProvider(getString(R.string.app_id)+".fileProvider");
        PlatformConfig.setQQFileProvider(getString(R.string.app_id)+".fileProvider");
/**
 * 获取消息推送代理示例
 */
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setPackageListenerEnable(false);
        // A registration id cached from an earlier run is stored right away, so "device_token" is
        // available before the register callback fires.
        String device_token = mPushAgent.getRegistrationId();
        if (!TextUtils.isEmpty(device_token)) {
            SpUtil.getInstance().put("device_token", device_token);
        }
        //注册推送服务
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i("tag", "注册成功：deviceToken：-------->  " + deviceToken);
                // A successful registration overwrites "device_token" with the fresh token.
                SpUtil.getInstance().put("device_token", deviceToken);

            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure is only logged; any previously stored "device_token" is left in place.
                Log.i("tag", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Counts each notification before the default builder creates it; nothing in this
                // handler resets the count.
                badgeCount++;
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setDisplayNotificationNumber(0);

        // 通知栏点击
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                // Runs the default handling first, then picks the target screen by comparing
                // uMessage.activity with fixed strings. Each intent gets FLAG_ACTIVITY_NEW_TASK
                // because it is started from the Application, not from an Activity. Any exception,
                // such as a null extra map, is printed so a malformed payload does not crash the
                // app.
                super.openActivity(context, uMessage);
                Logger.v("==========打开指定页面" + uMessage.activity);
                try {
                    if ("telnonia.com.cn.myresume.Interview".equals(uMessage.activity)) {//面试邀请
                        Intent intent = new Intent(context, InterViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else if ("telnonia.com.cn.myresume.Interview1".equals(uMessage.activity)) {//面试通知
                        Intent intent = new Intent(context, DeliveryRecordActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if ("telnonia.com.cn.company.CompanyHomeActivity".equals(uMessage.activity) && isCompanyLogined()) {//投递简历
                        Intent intent = new Intent(context, DownloadResumeListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("index", 0);
                        startActivity(intent);
                    } else if ("telnonia.com.cn.company.resumeViewdToMem".equals(uMessage.activity) || "telnonia.com.cn.myresume.userRegister".equals(uMessage.activity)) {//查看简历
                        Intent intent = new Intent(context, PreviewResumeActivity.class);
                        // The extra is read from the message's string map; a missing "resId" key
                        // puts a null extra.
                        intent.putExtra("resId", uMessage.extra.get("resId"));
                        intent.putExtra("way", "search");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else if ("telnonia.com.cn.myresume.lookContact".equals(uMessage.activity) || "telnonia.com.cn.company.memSeeResume".equals(uMessage.activity)) {//查看联系方式//入驻成功
                        String posId = uMessage.extra.get("posId");
                        String memId = uMessage.extra.get("memId");
                        Intent intent;
                        // Example: a posId that is null, "" or "0" opens CompanyDeatilActivity
                        // with only memId; a posId of "15" opens PostDetailActivity with both
                        // posId and memId.
                        if (TextUtils.isEmpty(posId) || "0".equals(posId)) {
                            intent = new Intent(context, CompanyDeatilActivity.class);
                            intent.putExtra("memId", memId);
                        } else {
                            intent = new Intent(context, PostDetailActivity.class);
                            intent.putExtra("posId", posId);
                            intent.putExtra("memId", memId);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if ("telnonia.com.cn.myresume.memPosToResume".equals(uMessage.activity)) {//谋职中，未充分完善个人信息
                        Intent i = new Intent(context, PostDetailActivity.class);
                        i.putExtra("posId", uMessage.extra.get("posId"));
                        // Here memId is filled from the "userId" extra, not from "memId" as in the
                        // branch above.
                        i.putExtra("memId", uMessage.extra.get("userId"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                    } else if ("telnonia.com.cn.bbs.view.BBSDynamicStateDetailActivity".equals(uMessage.activity)) {//论坛推送
                        Intent intent = new Intent(context, BBSDynamicStateDetailActivity.class);
                        // String concatenation turns a missing "postsId" into the text "null"
                        // instead of a null extra.
                        intent.putExtra("postid", "" + uMessage.extra.get("postsId"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if ("telnonia.com.cn.common.view.HomeActivity".equals(uMessage.activity)) {//系统消息
                        Logger.e("", "=====uMessage=====" + uMessage.toString());

                        Intent intent = new Intent(context, HomeActivity.class);
                        // The flag is passed as the string "true", not as a boolean extra.
                        intent.putExtra("system", "true");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if ("telnonia.com.cn.company.CompanyHomeActivity".equals(uMessage.activity)) {//简历库不完善,登录
                        Logger.e("", "=====uMessage=====" + uMessage.toString());

                        // Reached only when the earlier CompanyHomeActivity branch did not match,
                        // that is, when no company user id was stored at that check, so the user
                        // is sent on to CompanyLoginActivity.
                        if (isCompanyLogined()) {

                        Intent intent = new Intent(context, DownloadResumeListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("index", 0);
                        startActivity(intent);
                    }else {

                            Intent intent = new Intent(context,CompanyLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    } else if ("telnonia.com.cn.company.resumeViewdToMem".equals(uMessage.activity)) {//查看简历
                        Intent intent = new Intent(context, PreviewResumeActivity.class);
                        intent.putExtra("resId", uMessage.extra.get("resId"));
                        intent.putExtra("way", "search");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                // Lets the default handler open the URL, then logs the whole message.
                super.openUrl(context, uMessage);
                Logger.e("tag", "=====uMessage=====" + uMessage.toString());
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // Custom actions only show the message's custom text as a long toast.
                Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }
        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // The vendor push channels register after the message and click handlers have been set.
        MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");

        // 注册华为
        HuaWeiRegister.register(this);

        // 注册oppo
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

        // 注册vivo
        VivoRegister.register(this);

        // 注册魅族
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
    }



    public boolean isLogined(){
        // A user counts as logged in when "myuserid" is non-empty; the default "" gives false.
        String userId= (String) SpUtil.getInstance().get("myuserid","");
        if(TextUtils.isEmpty(userId)){
            return  false;
        }
        return true;
    }
    public boolean isCompanyLogined(){
        // Same check against "companyuserid", so personal and company logins are tracked
        // independently of each other.
        String userId= (String) SpUtil.getInstance().get("companyuserid","");
        if(TextUtils.isEmpty(userId)){
            return  false;
        }
        return  true;
    }

    /**
     * 返回当前进程id
     */
    public static int getMainThreadId() {
        // Returns Process.myPid(), the id of the current process.
        return Process.myPid();
    }
    private boolean isTargetSingleInstance(Activity activity) {
        if (activity == null) {
            return false;
        }
        activity.getTitle();
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        countActivity++;
    }

    @Override
    public void onActivityResumed(Activity activity) {//每个activity的必经方法
        // The contains check keeps an activity that resumes repeatedly from being added twice.
        if (!resumeActivity.contains(activity)) {//往onResume的activity列表里添加当前的activity
            resumeActivity.add(activity);
            resumeActivity.size();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {//每个activity的必经方法
    }

    @Override
    public void onActivityStopped(Activity activity) {//每个activity的必经方法
        // Removal happens on stop, not on pause, so a paused but still visible activity still
        // counts as foreground.
        countActivity--;
        resumeActivity.remove(activity);
        // An empty list after a stop means no started-and-resumed activity is left, which is
        // logged as the app going to the background.
        if (resumeActivity.isEmpty()) {
            //进入stop状态时，将onResume状态的activity列表清空,一定是栈里所有的activity都脱离onResume状态才能回调下面方法，否则会执行多次
            Log.e("ActivityLifecycle", "在后台了");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 当前app是否在前台
     */
    public boolean isOnForeground() {
        // True when at least one activity has resumed and not yet stopped.
        return (resumeActivity == null || resumeActivity.isEmpty()) ? false : true;
    }

    /**
     * app模式是否为普通模式「personal」
     */
    public boolean isPersonal() {
        // A missing key defaults to "personal", so a fresh install is in personal mode; any other
        // stored value returns false.
        String loginway = (String) SpUtil.getInstance().get("loginway", "personal");
        if ("personal".equals(loginway)) {
            return true;
        }
        return false;
    }


    /**
     * 初始化环信
     */
    public  void initEase() {
        // Passes the static appInstance, so it must only run after onCreate has assigned it, as
        // the call from onCreate does.
        DemoHelper.getInstance().init(appInstance);
    }

    /**
     * The chat credentials live only in memory; every setter and getter turns null into "", so
     * callers always receive a non-null string.
     */
    private String chat_user_name="";//环信用户用户名
    private String chat_user_psw="";//环信用户密码

    private String chat_company_name="";//环信企业用户用户名
    private String chat_company_psw="";//环信企业用户密码

    public void setChat_user_name(String chat_user_name) {
        if(chat_user_name==null){
            chat_user_name="";
        }
        this.chat_user_name = chat_user_name;
    }

    public void setChat_user_psw(String chat_user_psw) {
        if(chat_user_psw==null){
            chat_user_psw="";
        }
        this.chat_user_psw = chat_user_psw;
    }

    public void setChat_company_name(String chat_company_name) {
        if(chat_company_name==null){
            chat_company_name="";
        }
        this.chat_company_name = chat_company_name;
    }

    public void setChat_company_psw(String chat_company_psw) {
        if(chat_company_psw==null){
            chat_company_psw="";
        }
        this.chat_company_psw = chat_company_psw;
    }

    /**
     * 环信
     */
    public String getChat_user_name() {
        if(chat_user_name==null){
            chat_user_name="";
        }
        return chat_user_name;
    }

    public String getChat_user_psw() {
        if(chat_user_psw==null){
            chat_user_psw="";
        }
        return chat_user_psw;
    }

    public String getChat_company_name() {
        if(chat_company_name==null){
            chat_company_name="";
        }
        return chat_company_name;
    }

    public String getChat_company_psw() {
        if(chat_company_psw==null){
            chat_company_psw="";
        }
        return chat_company_psw;
    }

    public  void initRangersAppLog() {
    }

    public int getCompanyDefaultDrawableId() {
            return R.mipmap.img_logo_no;
        }

        public int getDefaultDrawableId() {
            return R.drawable.icon_user_default;
        }

        /**
         * "1" and any unknown value, including null, give the default icon; only "2" selects the
         * women's icon.
         */
        public int getDefaultDrawableId(String sex) {
        if("1".equals(sex)){
            return R.drawable.icon_user_default;
        }else if("2".equals(sex)){
            return R.drawable.icon_user_default_women;
        }
        return R.drawable.icon_user_default;
        }

    public Map<String, Integer> getFaceMap() {
        // Returns the same map while it has entries and null when it is empty, so callers must
        // check for null.
        if(!mFaceMap.isEmpty())
            return mFaceMap;
            return null;
    }

    public int getBadgeCount() {
        // Reflects notifications counted by the push handler since the last setBadgeCount call.
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public List<PositionModel> getPubDatas() {
        // When the field is null, for example after setPubDatas(null), a new empty list is
        // returned but not stored, so additions to it are lost.
        if(pubDatas==null){
            return new ArrayList<>();
        }
        return pubDatas;
    }

    public void setPubDatas(List<PositionModel> pubDatas) {
        // Stores the caller's list reference as is; getPubDatas returns that same list.
        this.pubDatas = pubDatas;
    }
}
