/*
 * Loads one video course package by the intent's "id" and shows its title, price line,
 * description, cover and video list. Tapping a video either opens it, when the package is free or
 * already bought, or starts a purchase. Purchases go through PayUtilDialog, which calls
 * listenerInterface to request an Alipay order or to start WeChat payment. Results come back over
 * EventBus: a WxPayResultEvent makes the server check the stored trade number, and a
 * PaySucceedEvent.Succeed reloads the details so the flags reflect the purchase. The subscription
 * opens in initListener and closes in onDestroy.
 */
package telnonia.com.cn.video;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import wechat.WxApiHolder;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.pay.model.OutTradeModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.pay.event.PaySucceedEvent;
import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.my.pay.model.AliPayTask;
import telnonia.com.cn.my.pay.model.WXPayTask;
import telnonia.com.cn.my.pay.view.PaySuccessDialog;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.video.adapter.VideoAdapter;
import telnonia.com.cn.video.model.VideoModle;
import telnonia.com.cn.view.PayUtilDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class VideoListActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener {
    VideoAdapter adapter;
    @BindView(R.id.iv_video_course)
    ImageView ivVideoCourse;
    @BindView(R.id.tv_mid_tit)
    TextView tvMidTit;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_desc_tit)
    TextView tvDescTit;
    @BindView(R.id.line_desc)
    View lineDesc;
    @BindView(R.id.tv_list_tit)
    TextView tvListTit;
    @BindView(R.id.lay_list)
    RelativeLayout layList;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.line_list)
    View lineList;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.lay_tv)
    View layTv;
    @BindView(R.id.lay_video)
    View layVideo;

    /**
     * The same list object is given to the adapter in initUI and refilled by each load, so a
     * reload after payment replaces the entries instead of adding to them.
     */
    private List<VideoModle> list = new ArrayList<>();

    @Override
    protected void initData() {
        // Read before loadData because the detail request sends it; toBuy and both payment paths
        // also use it as the package id.
        id = getIntent().getStringExtra("id");
        loadData();
    }

    private String id = "";
    private Activity activity;

    @Override
    protected void initView() {
        setContentView(R.layout.video_list_ui);
        ButterKnife.bind(this);
        activity = this;
        initUI();
    }

    @Override
    protected void initListener() {
        // Paired with the unregister in onDestroy; the default bus keeps a registered subscriber
        // until it is unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the payment dialog if it is still open so it does not outlive the screen.
        dismiss();
        EventBus.getDefault().unregister(this);
    }

    private void initUI() {
        adapter = new VideoAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(list);

    }

    /**
     * Both stay 0 until the first detail response arrives, so a tap on a video before then goes to
     * the purchase path.
     */
    private int viewFlag , vipFlag ;//vipFlag 免费看不需要
    private void loadData() {
        showAlertDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // The stored user id is sent under "myUerId"; an empty string is sent when none is stored.
        params.put("myUerId", "" + SpUtil.getInstance().get("myuserid", ""));
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://api.example/common/video/course/detail", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                dismissDialog();
                try {
                    list.clear();
                    String json = JsonUitl.getJson(result.toString(), "data");
                    packageTitle = JsonUitl.getJson(json,"packageTitle");
                    tvMidTit.setText(packageTitle);
                    price = JsonUitl.getJson(json,"price");
                    String des = JsonUitl.getJson(json,"description");
                    vipFlag = JsonUitl.getJsonForInt(json,"vipFlag");
                    viewFlag = JsonUitl.getJsonForInt(json,"viewFlag");
                    // Free takes priority over bought, and bought over price: with vipFlag 1 and
                    // viewFlag 1 the free label is shown.
                    if(vipFlag == 1){
                        tvPrice.setText("免费");
                    }else if(viewFlag == 1){
                        tvPrice.setText("您已购买该课程，可直接观看");
                    }else {
                        tvPrice.setText("价格 ￥" + price);
                    }
                    tvDesc.setText(des);
                    packageImage = JsonUitl.getJson(json,"packageImage");
                    ImageUtils.setImage(PrintApplication.getInstance(), packageImage, ivVideoCourse,R.drawable.image_placeholder);

                    String videoList = JsonUitl.getJson(json, "videoList");
                    // Treats both an empty value and the literal text "null" as no videos, and
                    // returns before the adapter is touched.
                    if (TextUtils.equals("null", videoList) || TextUtils.isEmpty(videoList)) {
                        showEmpty();
                        return;
                    }
                    List<VideoModle> data = JsonUitl.stringToList(videoList, VideoModle.class);
                    if (data != null && data.size() > 0) {
                        list.addAll(data);
                    }
                    // Called even when the parsed list is empty, so the adapter shows exactly what
                    // this response held.
                    adapter.setData(list);

                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                }
            }

            @Override
            public void failed(Object error) {
                dismissDialog();
                // A failed request ends in the same empty state as a response that has no videos.
                showEmpty();
            }
        });
    }

    /**
     * The two tab cases set the panels, bold text, colours and underlines to opposite states, so
     * exactly one tab looks active.
     */
    @OnClick({R.id.lay_desc, R.id.lay_list, R.id.tv_back,R.id.tv_price})
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.tv_price:
                toBuy();
                break;
            case R.id.lay_desc:
                layTv.setVisibility(View.VISIBLE);
                layVideo.setVisibility(View.GONE);
                tvDescTit.getPaint().setFakeBoldText(true);
                tvListTit.getPaint().setFakeBoldText(false);
                tvDescTit.setTextColor(getResources().getColor(R.color.new_topic_color));
                tvListTit.setTextColor(getResources().getColor(R.color.text_black_66));
                lineDesc.setVisibility(View.VISIBLE);
                lineList.setVisibility(View.INVISIBLE);
                break;
            case R.id.lay_list:
                layTv.setVisibility(View.GONE);
                layVideo.setVisibility(View.VISIBLE);
                tvDescTit.getPaint().setFakeBoldText(false);
                tvListTit.getPaint().setFakeBoldText(true);
                tvListTit.setTextColor(getResources().getColor(R.color.new_topic_color));
                tvDescTit.setTextColor(getResources().getColor(R.color.text_black_66));
                lineDesc.setVisibility(View.INVISIBLE);
                lineList.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_back:
                finish();
        }
    }

    private void toBuy() {
        // No payment dialog for an empty price, which is also the value before the first response,
        // or for the text "0".
        if(price .equals("") || price.equals("0")){
            return ;
        }
        try{
            // Integer.parseInt throws on a non-numeric id; the catch below then leaves the screen
            // without a dialog.
            dialog = new PayUtilDialog(mContext, packageTitle, price, Integer.parseInt(id));
            dialog.showPayDialog(tvMidTit, listenerInterface);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Either flag opens the player screen with the item's title, description and display video
        // plus the package cover; otherwise the user is told to buy and the payment dialog opens.
        if(viewFlag == 1 || vipFlag == 1){
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("title", adapter.getItem(position).getTitle());
            intent.putExtra("desc", adapter.getItem(position).getDescription());
            intent.putExtra("video_url", adapter.getItem(position).getDisplayVideo());
            intent.putExtra("packageImage",packageImage);
            startActivity(intent);
        }else{
            ToastDialog.showToast(this,"您还未购买该课程，请先购买");
            toBuy();
        }

    }

    private PayUtilDialog dialog;
    private PayUtilDialog.ClickListenerInterface listenerInterface = new PayUtilDialog.ClickListenerInterface() {
        @Override
        public void alipay() {
            // Requests the Alipay order and closes the payment dialog without waiting for the
            // reply.
            alipayResult();
            dismiss();
        }

        @Override
        public void wxpay() {
            // 570425345 is the lowest WeChat API level that supports payment
            boolean isPaySupported = WxApiHolder.getInstance().getWxApi(activity).getWXAppSupportAPI() >= 570425345;
            // When WeChat payment is unsupported, the payment dialog is left open so another
            // method can be picked.
            if (!isPaySupported) {
                ToastDialog.showToast(mContext, "微信支付失败");
                return;
            }
            // The progress dialog opened here stays up until onWxPayResultEvent closes it.
            dismiss();
            showAlertDialog();
            // Starts WeChat payment for this package and user; the outcome arrives later as a
            // WxPayResultEvent.
            WXPayTask.startVideoWXPay(activity, (String) SpUtil.getInstance().get("myuserid", ""), id);
        }
    };

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Asks the server for an Alipay order for this package and user, then passes the returned
     * "data" string to AliPayTask as the order.
     */
    private void alipayResult() {
        String url = "http://api.example/common/video/order/buy/ali/pay";

        HashMap<String, String> params = new HashMap<>();
        params.put("packageId", "" + id);
        params.put("myUerId", (String) SpUtil.getInstance().get("myuserid", ""));

        if (TextUtils.isEmpty(url))
            return;
        HttpNetNew.doHttpRequest(HttpNetNew.POST, url, params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject ObjectHead = new JSONObject(result.toString());
                    // The code is compared as text; a "500" shows the server's "msg" and stops
                    // before any payment starts.
                    if (ObjectHead.optString("code").equals("500")) {
                        ToastDialog.showToast(mContext,ObjectHead.optString("msg"));
                        return;
                    }
                    String url = ObjectHead.optString("data");
                    AliPayTask task = new AliPayTask(activity, url,"");
                    task.setOnPaySuccess(new AliPayTask.OnPaySuccessListener() {
                        @Override
                        public void success() {
                            // On success the screen closes and a success event is broadcast so
                            // that subscribers can refresh.
                            finish();
                            EventBus.getDefault().post(new PaySucceedEvent.Succeed(true));//通知支付成功
                        }
                    });
                    task.startAliPay();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, VideoListActivity.this.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object error) {
                ToastDialog.showToast(mContext, VideoListActivity.this.getString(R.string.pay_order_request_fail));
            }
        });
    }

    @Subscribe
    public void onPaySucceedEventSucceed(PaySucceedEvent.Succeed event) {
        // Only a true flag reloads, which refreshes viewFlag so the videos become playable.
        if(event.flag ){
            loadData();
        }
    }


    /**
     * Filled by loadData and read by toBuy; both stay empty until the first detail response.
     */
    private String  price = "" ,packageTitle = "";
    //微信支付
    @Subscribe
    public void onWxPayResultEvent(WxPayResultEvent event) {
        Logger.e("回调结果：" + event.isPaySuccess());
        if (event.isPaySuccess()) {
            // The trade number comes from WXPayTask; a null or blank value means there is no order
            // to verify.
            String trade_No = WXPayTask.getTradeNo();
            if (trade_No == null || Util.StringisNull(trade_No)) {
                ToastDialog.showToast(this, "微信支付失败");
                return;
            }
            showAlertDialog();
            // A null result and a "500" code are both thrown into the catch, so every failed check
            // clears the trade number and shows the same toast.
            WXPayTask.checkTradeNoAvailable(trade_No, new WXPayTask.WXCallback() {
                @Override
                public void success(Object data) {
                    dismissDialog();
                    try {
                        if (data == null) {
                            throw new RuntimeException();
                        }
                        Response response = (Response) data;
                        if ("500".equals(response.getCode())) {
                            throw new RuntimeException();
                        }
                        // The trade number is cleared on every outcome, so the next payment never
                        // rechecks an old order.
                        WXPayTask.clearTradeNo();
                        Logger.e("查询订单接口返回的数据:" + data);
                        // The message uses the attach field of the OutTradeModel in the response;
                        // a payload of another type throws and is handled by the catch.
                        final PaySuccessDialog dialog = new PaySuccessDialog(mContext, "    您购买的" + ((OutTradeModel) response.getData()).attach + "套餐已生效！");
                        dialog.setClickListenerInterface(new PaySuccessDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                dialog.dismiss();
                                // Confirming posts the success event, which this screen also
                                // receives in onPaySucceedEventSucceed and answers with a reload.
                                EventBus.getDefault().post(new PaySucceedEvent.Succeed(true));//通知支付成功
                            }

                        });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        WXPayTask.clearTradeNo();
                        ToastDialog.showToast(mContext, "微信查询失败");
                    }
                }

                @Override
                public void fail() {
                    dismissDialog();
                    WXPayTask.clearTradeNo();
                    ToastDialog.showToast(mContext, "微信查询失败");
                }
            });
        } else {
            // Closes the progress dialog that wxpay opened before the payment started.
            dismissDialog();
            ToastDialog.showToast(this, "微信支付失败");
            Logger.e("微信支付失败");
            WXPayTask.clearTradeNo();
        }
    }

    /**
     * Cover image URL set by loadData and passed to the player screen with each opened video.
     */
    private String packageImage = "";


}
