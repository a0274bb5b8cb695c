/*
 * Shows the detail page for one course order: a status banner, a single-course or series card, the
 * order number, the creation time and the pay actions. The page starts either from a passed order
 * model, which is rendered at once, or from an order id plus a flag. In both cases it fetches the
 * order detail from the server, which restarts the countdown and, only when the flag is 1,
 * re-renders the views from the fetched copy. orderState decides whether the pay and cancel
 * buttons show and whether leaving asks for confirmation. Payment goes through a pay-method
 * dialog: WeChat results come back as an EventBus WxPayResultEvent, and Alipay works from a
 * server-created order string and a success listener.
 */
package telnonia.com.cn.video;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.my.pay.model.AliPayTask;
import telnonia.com.cn.my.pay.model.WXPayTask;
import telnonia.com.cn.utils.ConvertUtils;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.model.VideoBuyModle;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.view.CallPhoneToastDialog;
import telnonia.com.cn.view.NewResumeToastDialog;
import telnonia.com.cn.view.PayUtilDialog;
import telnonia.com.cn.view.RoundImageView2;
import telnonia.com.cn.widget.TimeCutDownView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import wechat.WxApiHolder;

public class OrderInfoActivity extends BaseActivity {

    @BindView(R.id.iv_img)
    RoundImageView2 ivImg;
    @BindView(R.id.item_title)
    TextView itemTitle;
    @BindView(R.id.tv_tag1)
    TextView tvTag1;
    @BindView(R.id.tv_tag2)
    TextView tvTag2;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.lay_course)
    RelativeLayout layCourse;

    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.pay_time)
    TextView payTime;
    @BindView(R.id.pay_info)
    TextView payInfo;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_price_lf)
    TextView tvPriceLf;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.cv_find_countdown)
    TimeCutDownView cvFindCountdown;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.lay_btn)
    LinearLayout layBtn;
    @BindView(R.id.title_bg)
    View titleBg;
    @BindView(R.id.view)
    LinearLayout view;
    @BindView(R.id.lay_pay)
    LinearLayout layPay;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.lay_series_course)
    LinearLayout laySeriesCourse;
    @BindView(R.id.tv_show_all)
    TextView tvShowAll;
    @BindView(R.id.item_title_series)
    TextView itemTitleSeries;
    @BindView(R.id.lay_series)
    LinearLayout laySeries;
    @BindView(R.id.lay_order)
    LinearLayout layOrder;
    @BindView(R.id.scoll)
    NestedScrollView scoll;

    /**
     * The order being shown, replaced by the server copy on each successful detail load; most
     * render, pay and cancel paths read it without a null check.
     */
    private VideoBuyModle modle;
    /**
     * 0 means unpaid, so setViews shows the countdown and the pay and cancel buttons and leaving
     * asks first; any other value is treated as paid.
     */
    private int orderState;
    private String orderId = "";
    private boolean isClick;
    /**
     * Only the value 1 has meaning here: it makes the detail response re-render the views.
     */
    private int flag;


    /**
     * Entry point with an order already in hand, so the page renders from it before the server
     * reply arrives.
     */
    public static void start(Context context, VideoBuyModle modle) {
        Intent intent = new Intent(context, OrderInfoActivity.class);
        intent.putExtra("modle", modle);
        context.startActivity(intent);
    }

    /**
     * Entry point by order id; pass flag 1 so the fetched order gets rendered, since with any
     * other flag setViews never runs on this path.
     */
    public static void start(Context context, String orderId, int flag) {
        Intent intent = new Intent(context, OrderInfoActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The field's default of 0 is the fallback, so a missing extra leaves flag at 0.
        flag = getIntent().getIntExtra("flag", flag);
        modle = (VideoBuyModle) getIntent().getSerializableExtra("modle");
        if (modle != null) {
            orderId = modle.getOrderId();
            orderState = modle.getOrderState();
            // Rendering before the request keeps the page filled while the detail loads; the reply
            // then only restarts the countdown unless flag is 1.
            setViews();
            loadData();
        } else {
            // orderState is taken from the server copy when the detail loads with flag 1. Until
            // then it stays 0 (unpaid) for back handling.
            orderId = getIntent().getStringExtra("orderId");
            loadData();
        }

    }


    /**
     * 加载数据
     */
    private void loadData() {
        // The body is the stored user id (an empty string if none) and the order id, the same pair
        // cancerOrder sends.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        map.put("id", orderId);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "https://vdapi.course-api.example/api/courseOrder/detail", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    String json = response.toString();
                    // Only code "200" is handled; any other code leaves the page as it is and
                    // shows no message.
                    if (JsonUitl.getJson(json, "code").equals("200")) {
                        // The order sits at data.courseOrder in the reply.
                        json = JsonUitl.getJson(JsonUitl.getJson(json, "data"), "courseOrder");
                        modle = (VideoBuyModle) JsonUitl.StringToObject(json, VideoBuyModle.class);
                        // The countdown restarts on every successful load; setViews decides
                        // whether it is visible.
                        updateUI();
                        if (flag == 1) {
                            orderState = modle.getOrderState();
                            setViews();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                    // the white hint lies under the clear title bar: its back arrow turns black to show on it
                    ivBack.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                }
            }

            @Override
            public void failed(Object error) {

            }
        });

    }

    /**
     * Created with the no-argument constructor during activity construction, so it uses that
     * thread's looper. Any message it receives switches the page to the cancelled state: countdown
     * and buttons hidden and the status text set to cancelled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cvFindCountdown.setVisibility(View.GONE);
            tvOrderStatus.setText("已取消");
            layBtn.setVisibility(View.GONE);
        }
    };


    /**
     * 刷新UI
     */
    private void updateUI() {
        // downDate is in milliseconds, since it is also the postDelayed delay below; dividing by
        // 1000 gives whole seconds, so 900000 becomes 900, a fifteen-minute countdown.
        cvFindCountdown.setTotalTime((int) modle.getDownDate() / 1000);
        cvFindCountdown.start();

        // Schedules a runnable for when the remaining time has passed, measured from this call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.hasMessages(0);
            }
        }, modle.getDownDate());


    }


    /**
     * 设置状态
     */
    private void setViews() {
        // Unpaid: an orange banner, the countdown and the pay and cancel buttons, no
        // payment-method row, and the price labelled as the amount due.
        if (orderState == 0) {
            ivTopBg.setImageResource(R.drawable.shape_ff7400_ffaa62);
            tvOrderStatus.setText("待支付");
            cvFindCountdown.setVisibility(View.VISIBLE);
            layBtn.setVisibility(View.VISIBLE);
            layPay.setVisibility(View.GONE);
            tvPriceLf.setText("应付款：");
        } else {
            // Paid: a gradient banner, the payment-method row instead of the buttons, and the
            // price labelled as the amount paid.
            ivTopBg.setImageResource(R.drawable.shape_gradient_topic);
            tvOrderStatus.setText("已支付");
            cvFindCountdown.setVisibility(View.GONE);
            layBtn.setVisibility(View.GONE);
            layPay.setVisibility(View.VISIBLE);
            // The origin string picks the payment label; anything other than the two exact names,
            // including an empty string, gets the Apple Pay label.
            if (modle.getOrderOrigin().equals("WXPay")) {
                payInfo.setText("微信支付");
            } else if (modle.getOrderOrigin().equals("AliPay")) {
                payInfo.setText("支付宝支付");
            } else {
                payInfo.setText("苹果支付");
            }
            tvPriceLf.setText("实付款：");
        }
        tvPrice.setText(modle.getCoursePrice());

        // bindState 0 means a series order with a list of courses; any other value shows the
        // single-course card.
        if (modle.getBindState() == 0) {
            laySeries.setVisibility(View.VISIBLE);
            layCourse.setVisibility(View.GONE);
        } else {
            layCourse.setVisibility(View.VISIBLE);
            laySeries.setVisibility(View.GONE);
        }

        if (modle.getBindState() == 0) {//系列课
            laySeries.setVisibility(View.VISIBLE);
            layCourse.setVisibility(View.GONE);
            itemTitleSeries.setText(modle.getCourseName());

            // The collapsed list shows at most two courses. With 5 courses the count stays 2 and
            // the show-all toggle appears; with 1 course the count is 1 and the toggle is hidden.
            int count = 2;
            if (modle.getCourseInfoList().size() <= 2) {
                count = modle.getCourseInfoList().size();
                tvShowAll.setVisibility(View.GONE);
            } else {
                tvShowAll.setVisibility(View.VISIBLE);
            }
            // The toggle keeps its selected state from isClick, but its text is always reset to
            // the expand label here.
            tvShowAll.setSelected(isClick);
            initChildView(count);
            tvShowAll.setText("展开全部课程");
        } else {//单课
            laySeries.setVisibility(View.GONE);
            layCourse.setVisibility(View.VISIBLE);

            itemTitle.setText(modle.getCourseName());
            // Loads the cover into the round image, showing a placeholder until it loads.
            ImageUtils.setImage(mContext, modle.getFrontCoverPic(), ivImg, R.drawable.image_placeholder);
            tvTag1.setText(modle.getTeacherValua());
            tvTag2.setText(modle.getCourseBindValue());
            tvDesc.setText(modle.getCourseName());

        }

        orderNum.setText(modle.getOrderNo());

        payTime.setText(modle.getCreateDate());

    }

    private void initChildView(int count) {

        // Clearing first makes each call rebuild the list, so switching between collapsed and
        // expanded never stacks duplicate rows.
        laySeriesCourse.removeAllViews();

        // count must not exceed the list size or get(i) throws; every caller passes at most the
        // size.
        for (int i = 0; i < count; i++) {
            // The list's elements are taken as VideoCourseModle, so the list must hold only that type.
            VideoCourseModle model = modle.getCourseInfoList().get(i);
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_order_course, null);

            ImageView iv_img = (ImageView) item.findViewById(R.id.iv_img);
            TextView tvTitle = (TextView) item.findViewById(R.id.item_title);
            TextView tv_desc = (TextView) item.findViewById(R.id.tv_desc);
            TextView tv_tag1 = (TextView) item.findViewById(R.id.tv_tag1);
            TextView tv_tag2 = (TextView) item.findViewById(R.id.tv_tag2);

            tvTitle.setText(model.getCourseName());
            ImageUtils.setImage(mContext, model.getFrontCoverPic(), iv_img, R.drawable.image_placeholder);
            tv_tag1.setText(model.getTeacherValua());
            tv_tag2.setText(model.getCourseBindValue());
            tv_desc.setText(model.getCourseName());
            laySeriesCourse.addView(item);
        }


    }

    @Override
    protected void initView() {
        // Binding must come after setContentView, so the annotated views can be found in the
        // inflated layout.
        setContentView(R.layout.activity_order_info);
        ButterKnife.bind(this);
        setStatus();
        // The arrow starts white, matching the tint the scroll listener uses near the top of the
        // page.
        ivBack.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));

        // Stays registered until onDestroy; in between, WeChat pay results arrive through
        // onWxPayResultEvent.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow in onViewClicked: only unpaid orders ask before leaving.
        if (orderState == 0) {
            exitPay();
        } else {
            finish();
        }
    }

    /**
     * 退出支付
     */
    public void exitPay() {
        NewResumeToastDialog dialog = new NewResumeToastDialog(mContext, "支付内容未完成，确认返回？", "确定", "取消", 1);
        // The dialog is not shown while the activity is finishing, but the listener is still
        // attached.
        if (!isFinishing()) {
            dialog.show();
        }
        // Inside these callbacks, dialog is the local confirmation dialog, which shadows the pay
        // dialog field of the same name.
        dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The page closes only through a visible dialog; if the dialog is already gone,
                // confirm does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        setScollLister();
    }

    @SuppressLint("NewApi")
    public void setScollLister() {
        scoll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar fades in over the first 80 dp of scroll, after a 10-pixel dead
                // zone.
                int maxDis = ConvertUtils.dip2px(80f);
                // The fade is linear: if maxDis were 240 px, scrollY 130 gives 1/240 × 120 = 0.5.
                // The value is applied only in the middle branch.
                float alpha = 1f / maxDis * (scrollY - 10);
                if (scrollY <= 10) {
                    titleBg.setAlpha(0f);
                    // Near the top the bar is see-through, so the arrow is white over the banner;
                    // in the fade range the tint stays as it was last set.
                    ivBack.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                } else if (scrollY > 10 && scrollY <= maxDis) {
                    titleBg.setAlpha(alpha);
                } else if (scrollY > maxDis) {
                    titleBg.setAlpha(1f);
                    // Once the bar is fully opaque, the arrow turns black so it stays visible on
                    // it.
                    ivBack.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));

                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_copy, R.id.tv_pay, R.id.tv_cancel_order, R.id.lay_service, R.id.tv_show_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (orderState == 0) {
                    exitPay();
                } else {
                    finish();
                }
                break;
            case R.id.tv_copy:
                setClipboard();
                break;
            case R.id.tv_pay:
                if (modle == null) {
                    break;
                }
                // The course id is parsed as an int, so a non-numeric id throws
                // NumberFormatException here. The dialog is kept in the field so the pay callbacks
                // can dismiss it.
                dialog = new PayUtilDialog(mContext, modle.getCourseName(), modle.getCoursePrice(), Integer.parseInt(modle.getId()));
                dialog.showPayDialog(tvCopy, listenerInterface);
                break;
            case R.id.tv_cancel_order:
                // The cancel request goes out at once, with no confirmation step.
                cancerOrder();
                break;
            case R.id.lay_service:
                // Shows a confirmation dialog before handing the number to the dialer.
                showDialog("4000000000");
                break;
            case R.id.tv_show_all:
                // Flips between collapsed (at most two courses) and expanded (all of them); with 4
                // courses the list goes 2, then 4, then 2.
                isClick = !isClick;
                int count = 2;
                if (modle.getCourseInfoList().size() < 2) {
                    count = modle.getCourseInfoList().size();
                }
                tvShowAll.setSelected(isClick);
                if (isClick) {
                    tvShowAll.setText("收起全部课程");
                    initChildView(modle.getCourseInfoList().size());
                } else {
                    initChildView(count);
                    tvShowAll.setText("展开全部课程");
                }

                break;
        }
    }

    /**
     * 取消订单
     */
    private void cancerOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        map.put("id", orderId);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "https://vdapi.course-api.example/api/courseOrder/cancel", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    String json = response.toString();
                    // On success the model is posted on EventBus for any subscriber to react to,
                    // and the page closes; other codes show the server's message.
                    if (JsonUitl.getJson(json, "code").equals("200")) {
                        ToastDialog.showToast(mContext, "订单取消成功");
                        EventBus.getDefault().post(modle);
                        finish();
                    } else {
                        ToastDialog.showToast(mContext, JsonUitl.getJson(json, "msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {

            }
        });
    }

    private void showDialog(String phone) {
        // Inside the listener below, this local dialog shadows the pay dialog field.
        CallPhoneToastDialog dialog = new CallPhoneToastDialog(mContext, "拨打", phone);
        dialog.show();
        dialog.setClickListenerInterface(new CallPhoneToastDialog.ClickListenerInterface() {

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    callPhone(phone);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     *
     * @param phoneNum 电话号码
     */
    private void callPhone(String phoneNum) {
        // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Subscribe
    public void onWxPayResultEvent(WxPayResultEvent resultEvent) {
        Logger.e("回调结果：" + resultEvent.isPaySuccess());

        // A failed payment leaves the page open so the user can try again; success opens the
        // success screen with the course id and closes this page.
        if (resultEvent.isPaySuccess()) {
            startActivity(new Intent(mContext, PaySucceeActivity.class).putExtra("courseId", modle.getId()));
            finish();
        }
    }


    public void setClipboard() {
        if (modle == null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the order number as plain text under a label, then confirms with a toast.
        cmb.setPrimaryClip(ClipData.newPlainText("订单号", modle.getOrderNo()));
        ToastDialog.showToast(mContext, "已复制");
    }

    private PayUtilDialog dialog;
    private PayUtilDialog.ClickListenerInterface listenerInterface = new PayUtilDialog.ClickListenerInterface() {
        @Override
        public void wxpay() {
            // Asks the installed WeChat app which API level it supports, through the shared API
            // holder.
            int wxSdkVersion = WxApiHolder.getInstance().getApi(OrderInfoActivity.this).getWXAppSupportAPI();
            // lowest WeChat SDK version that supports payment
            boolean isPaySupported = wxSdkVersion >= 570425345;
            // Below that level the pay dialog stays open and only a failure toast shows.
            if (!isPaySupported) {
                ToastDialog.showToast(mContext, "微信支付失败");
                return;
            }
            // Closes the picker before the WeChat request starts; the outcome comes back as a
            // WxPayResultEvent.
            dismiss();
            showAlertDialog();
            // The task gets the stored user id and the course id, and the order id goes to
            // startCourseWXPay.
            WXPayTask task = new WXPayTask(mContext, (String) SpUtil.getInstance().get("myuserid", ""), modle.getId());
            task.startCourseWXPay(orderId);
        }

        @Override
        public void alipay() {
            // The request is asynchronous, so the picker closes before the server replies.
            alipayResult();
            dismiss();
        }
    };

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * 支付宝支付
     */
    private void alipayResult() {
        HashMap<String, String> map = new HashMap<>();
        // The server builds the Alipay order from the order, course and user ids and returns, in
        // data.param, the string that AliPayTask is started with.
        map.put("orderId", orderId);
        map.put("courseId", modle.getId());
        map.put("userId", (String) SpUtil.getInstance().get("myuserid", ""));
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "https://vdapi.course-api.example/api/alipay/saveOrder", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject orderJson = new JSONObject(response.toString());
                    // Only code "500" counts as a refusal. Any other code goes on to read data; a
                    // missing data object throws into the catch, which shows the link-failure
                    // toast.
                    if (orderJson.optString("code").equals("500")) {
                        ToastDialog.showToast(mContext, orderJson.optString("msg"));
                    } else {
                        JSONObject data = orderJson.getJSONObject("data");
                        String alipayToken = data.optString("param");
                        AliPayTask task = new AliPayTask(OrderInfoActivity.this, alipayToken, false);
                        task.setOnPaySuccess(new AliPayTask.OnPaySuccessListener() {
                            @Override
                            public void success() {
                                // A completed Alipay payment opens the pay-success screen with the
                                // course id.
                                startActivity(new Intent(mContext, PaySucceeActivity.class).putExtra("courseId", modle.getId()));
                            }
                        });
                        task.startAliPay();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object error) {
                // A network failure gets its own message, separate from the parse-error toast
                // above.
                ToastDialog.showToast(mContext, getString(R.string.pay_order_request_fail));
            }
        });
    }


}
