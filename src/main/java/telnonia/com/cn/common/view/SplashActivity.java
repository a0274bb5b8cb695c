/*
 * Runs the app's launch screen: it asks for privacy-policy consent until the user accepts, then
 * fetches an ad list and shows the first ad with a per-second skip countdown before leaving.
 * Consent is kept in SpUtil flags, and the city list is fetched on every launch and stored on the
 * application object. A java.util.Timer thread sends countdown ticks to a main-thread Handler, and
 * every exit path (countdown, skip, offline, failed or empty ad request, return from an ad link)
 * ends in intoHome. The isAdClicked flag, set when the ad link is opened, makes intoHome do
 * nothing until onResume clears it.
 */
package telnonia.com.cn.common.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.home.model.AdvBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.my.user.model.CityPickModle;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.LoginUtil;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.ScritToastDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private static final String DEFAULT_DURATION = "3000";

    @BindView(R.id.splash_iv_ad)
    ImageView mSplashAd;
    @BindView(R.id.splash_tv_skip)
    TextView mTvSkip;
    @BindView(R.id.splash_rl_rootview2)
    RelativeLayout mAdRootView2;
    @BindView(R.id.tv_go_next) TextView tv_go_next;

    private static final int INTO_HOME = 2;
    private static final int SHOW_VIEW = 1;
    /**
     * While true, intoHome returns at once, so the still-running countdown cannot navigate away
     * while the user is viewing the ad link.
     */
    private boolean isAdClicked;//判断是否点击了广告
    /**
     * Null until a non-empty ad list arrives; the go-next click checks for null before using it.
     */
    private AdvBean.AdvertInfoBean mAdBean;
    private static final int CODE_FOR_READ_PERMISSION = 121;
    /**
     * Countdown start in seconds, read when recordTime builds its task; stays 5 unless the ad's
     * showTime is non-empty.
     */
    private int adv_time = 5;
    protected Timer timer;
    /**
     * Created with the activity on the main thread, so ticks sent from the Timer thread are
     * handled there and may touch views; arg1 carries the seconds left, and 0 means enter home.
     */
    Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1 ==0){
                intoHome();
            }else{
                // For example, arg1 of 3 gives the label "跳过3s".
                mTvSkip.setText("跳过"+String.valueOf(msg.arg1)+"s");
            }
        }
    };

    @Override
    protected void initView() {
        //已有实例被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            // Returning here skips inflating the layout, binding views and requesting cities for
            // the duplicate instance.
            return;
        }
        setContentView(R.layout.layout_splash);
        setStatus();
        ButterKnife.bind(this);
        boolean agree_scrit1 = (boolean)SpUtil.getInstance().get("agree_scrit1",false);
        // The push agent starts only once consent has been stored by a previous confirm.
        if(agree_scrit1) {
            PushAgent.getInstance(this).onAppStart();
        }
        // The city request runs whether or not consent has been given.
        loadCity();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        boolean show_scrit1 = (boolean)SpUtil.getInstance().get("show_scrit1",true);
        boolean agree_scrit1 = (boolean)SpUtil.getInstance().get("agree_scrit1",false);
        // The defaults (true, false) mean a fresh install shows the dialog; a decline stores the
        // same pair, so the dialog returns on every launch until accepted.
        if(!show_scrit1&&agree_scrit1){
            requestAd();
        }else{

            showScritToastDialog();
        }

    }
    /**
     * Route for every exit path: it does nothing while isAdClicked is set, sends a first run
     * (isFirst10 missing or true) to GuideActivity, and otherwise hands off to
     * LoginUtil.loginNext; only the guide branch finishes this activity here.
     */
    private void intoHome() {
        if(isAdClicked){
            return;
        }
        boolean isFirst = (boolean)SpUtil.getInstance().get("isFirst10", true);
        if(isFirst){
            Intent guideIntent = new Intent(mContext,GuideActivity.class);
            startActivity(guideIntent);
            finish();
        }else{
            LoginUtil loginUtil = new LoginUtil(mContext);
            loginUtil.loginNext();
        }


    }

    /**
     * 请求城市数据
     */
    private void loadCity() {
        HashMap<String, String> map = new HashMap<>();
        GetCodeDao.getCode(HttpNet.GET, "https://app.careers.example/getcity", map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int code = jsonObject.getInt("code");
                    // Only code 200 is handled; any other code leaves the application's city map
                    // as it was.
                    switch (code){
                        case 200:
                            List<CityPickModle> cityPickModles = JsonUitl.stringToList(jsonObject.getString("data"),CityPickModle.class);
                            Map<String,String> cityMaps = new HashMap<>();
                            for(CityPickModle c:cityPickModles){
                                // If two entries share a city name, the later one overwrites the
                                // earlier.
                                cityMaps.put(c.cityName,c.cityId);
                            }
                            PrintApplication.getInstance().setCityMaps(cityMaps);
                            break;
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
    /**
     * Main-thread handler: deladelayTimeIntoHome posts its runnables here, and the ad click
     * removes any pending INTO_HOME message from it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case INTO_HOME:

                    // The flag is cleared first so the intoHome call below is not blocked.
                    isAdClicked = false;
                    intoHome();
                    break;
                case SHOW_VIEW:
                    int advTime =msg.arg1 ;
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if(bitmap!=null) {
                        mSplashAd.setImageBitmap(bitmap);
                    }
                    //显示什么控件
                    whichShow(advTime);
                    //展示时长结束后进入首页
                    Message inToHome = new Message();
                    inToHome.what = INTO_HOME;
                    mHandler.sendMessageDelayed(inToHome,Integer.parseInt(mAdBean.getShowTime()));
                    break;
            }
        }
    };

    private Handler mHandler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private void requestAd() {
        /**
         * 请求广告条接口
         */

        final long mRequestAdStartTime = System.currentTimeMillis();
        if(!Util.checkNet(mContext)){
            // Without a network the ad is skipped and home is entered after 2000 ms.
            deladelayTimeIntoHome(2000);
        }else {
            HashMap<String,String> adMap = new HashMap<>();
            adMap.put("type","3");
            Logger.e("=======开始请求广告=====");
            HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.careers.example/advertisement/list", adMap, new BaseCallBack() {
                @Override
                public void success(Object result) {
                    long mRequestAdFinishedTime = System.currentTimeMillis();

                    try {
                        String s = result.toString();
                        String code = JsonUitl.getJson(s, "code");
                        // A code other than 200 skips the ad and enters home without delay.
                        if(code.equals("200")){
                            String data = JsonUitl.getJson(s, "data");
                            // Data that reads as the text null is treated like an empty list.
                            if(!"null".equals(data)){
                                List<AdvBean.AdvertInfoBean> adList = JsonUitl.stringToList(data, AdvBean.AdvertInfoBean.class);
                                if(adList.size()>0){
                                    // Only the first ad in the list is used.
                                    mAdBean = adList.get(0);
                                    // Link type "1" shows the go-next button only when an advert
                                    // URL exists; type "4" always shows it with the mini-program
                                    // label; other types leave its visibility as the layout sets
                                    // it.
                                    if("1".equals(mAdBean.getLinkType())){
                                        if (TextUtils.isEmpty(mAdBean.getAdvertUrl())) {
                                            tv_go_next.setVisibility(View.GONE);
                                        } else {
                                            tv_go_next.setVisibility(View.VISIBLE);
                                        }
                                    }else if("4".equals(mAdBean.getLinkType())){
                                        tv_go_next.setVisibility(View.VISIBLE);
                                        tv_go_next.setText("点击跳转到小程序");
                                    }
                                    if(!TextUtils.isEmpty(mAdBean.getShowTime())){
                                        // showTime is taken as whole seconds, so "3" counts 3, 2,
                                        // 1, 0; a non-numeric value throws and the catch below
                                        // enters home with no ad.
                                        adv_time =Integer.parseInt(mAdBean.getShowTime());
                                    }
                                    mAdRootView2.setVisibility(View.VISIBLE);
                                    ImageUtils.setImage(mContext,mAdBean.getImageUrl(),mSplashAd, R.mipmap.welcome);
                                    // The countdown starts here and drives both the skip label and
                                    // the final intoHome.
                                    recordTime();
                                }else{
                                    mAdRootView2.setVisibility(View.GONE);
                                    long mRequestAdEndTime = System.currentTimeMillis();
                                    deladelayTimeIntoHome(0);
                                }
                            }else{
                                mAdRootView2.setVisibility(View.GONE);
                                long mRequestAdEndTime = System.currentTimeMillis();
                                deladelayTimeIntoHome(0);
                            }
                        }else{
                            deladelayTimeIntoHome(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        long mRequestAdEndTime = System.currentTimeMillis();
                        // Any exception while parsing or showing the ad skips it and enters home
                        // at once.
                        deladelayTimeIntoHome(0);
                    }
                }

                @Override
                public void failed(Object result) {
                    long mRequestAdEndTime = System.currentTimeMillis();
                    // A failed request also enters home with no delay.
                    deladelayTimeIntoHome(0);

                }
            });


        }




    }
    /**
     * On confirm it stores consent, starts push and Ease setup on the application object, then
     * requests the ad; on cancel it stores refusal and shows the explanation dialog.
     */
    private void showScritToastDialog() {
        ScritToastDialog dialog = new ScritToastDialog(mContext);
        dialog.setClickListenerInterface(new ScritToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                dialog.dismiss();
                SpUtil.getInstance().put("show_scrit1",true);
                SpUtil.getInstance().put("agree_scrit1",false);
                showToastDiloag();
            }

            @Override
            public void doConfirm() {


                SpUtil.getInstance().put("show_scrit1",false);
                SpUtil.getInstance().put("agree_scrit1",true);
                PrintApplication.getInstance().initPushData();
                PrintApplication.getInstance().initEase();
                dialog.dismiss();
                requestAd();
            }
        });
        dialog.show();
    }
    /**
     * The explanation dialog's cancel closes the activity and its confirm reopens the privacy
     * dialog, so the user loops until accepting or leaving.
     */
    private void showToastDiloag() {
            String app_name = getString(R.string.app_name);
            String content = "您需要同意本隐私政策才能继续使用"+ app_name + "。若您不同意本隐私政策，很遗憾我们将无法为您提供服务";
            CommonToastDialog dialog = new CommonToastDialog(mContext, "温馨提示", content, "我再看看", "退出");
            // The dialog is shown only while the activity is not finishing, since a dialog needs a
            // live activity window.
            if (!isFinishing()) {
                dialog.show();
            }
            dialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
                @Override
                public void doCancel() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    finish();
                }

                @Override
                public void doConfirm() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showScritToastDialog();
                }
            });

    }
    /**
     * 0 hides the ad area, 1 shows it, and any other value leaves it unchanged.
     */
    private void whichShow(int whichShow) {
        switch (whichShow){
            case 0:
                //隐藏广告
                mAdRootView2.setVisibility(View.GONE);
                break;
            case 1:
                //显示广告
                mAdRootView2.setVisibility(View.VISIBLE);
                break;
        }

    }
    @OnClick({R.id.splash_tv_skip,R.id.tv_go_next})
    public void click(View v){
        switch (v.getId()){
            case R.id.tv_go_next:
                //点击进入，广告详情
                if(mAdBean!=null&&!TextUtils.isEmpty(mAdBean.getAdvertUrl())){
                    // Set before the link opens so that countdown-driven intoHome calls do nothing
                    // while the user is away; the timer itself keeps running.
                    isAdClicked = true;
                    if(mAdBean.getLinkType().equals("1")){
                        UIUtils.toWeb(SplashActivity.this, mAdBean.getAdvertUrl());
                        // This removes pending INTO_HOME messages only; the countdown's own ticks
                        // are not stopped.
                        mHandler.removeMessages(INTO_HOME);
                    }else if("4".equals(mAdBean.getLinkType())){
                        new ShareUtil(mContext).WXLaunchMiniProgram(mAdBean.getObjectId(),mAdBean.getAdvertUrl());
                        mHandler.removeMessages(INTO_HOME);
                    }
                }
                break;
            case R.id.splash_tv_skip:
                if(timer!=null){
                    // The timer is cancelled before intoHome so a later zero tick cannot trigger
                    // navigation a second time.
                    timer.cancel();
                    timer = null;
                }
                intoHome();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownHandler != null) {
            // Pending ticks are dropped so none is handled after the activity is destroyed.
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
        if(timer!=null){
            // Cancelling stops the task, so no further ticks are sent from the timer thread.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计页面
        MobclickAgent.onPageEnd("SplashActivity");
        //友盟统计时长
        MobclickAgent.onPause(mContext);

    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(mContext);
        if(isAdClicked){

            mAdRootView2.setVisibility(View.GONE);
            new Handler()
                    .postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            intoHome();
                        }
                    }, 200);

        }

        isAdClicked = false;

    }
    /**
     * Each run sends one tick: with adv_time 5, ticks 5, 4, 3, 2, 1, 0 go out at 0 to 5 s, the 0
     * tick calls intoHome, and the next run (countdown -1) cancels the timer.
     */
    public void recordTime() {
        //计时器没有空值就新建计时器
        if (timer == null) {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            // The countdown is copied when the task is built, so later changes to adv_time do not
            // affect a running countdown.
            private int countdown = adv_time;
            @Override
            public void run() {
                if (countdown < 0) {
                    timer.cancel();
                    // The field is nulled so a later recordTime creates a new Timer, since a
                    // cancelled Timer cannot schedule again.
                    timer = null;
                } else {
                    Message msg = countDownHandler.obtainMessage(0, countdown, 0);
                    msg.sendToTarget();
                    countdown--;
                }
            }
        };
        //设置定时任务
        timer.schedule(timerTask, 0, 1000);
    }

    private void deladelayTimeIntoHome(long delay) {
        // Even with delay 0 the call is posted to the main-thread handler, so intoHome runs on the
        // UI thread after the current callback returns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.e("==========准备开始进入======");
                intoHome();
            }
        }, delay);
    }

}
