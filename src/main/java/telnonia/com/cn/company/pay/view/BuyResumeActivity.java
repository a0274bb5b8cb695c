/*
 * Shows a company member's quota for job postings or résumé views, lists the packages that can be
 * bought, and takes payment through Alipay or WeChat Pay. The launch intent's buy type sets the
 * labels in initData, which then loads the package list. The response fills the counters and
 * builds one selectable row per package, and the selected row sets pay_type, pay_money and
 * pay_package_id. Confirm opens PayUtilDialog, whose callbacks start either the Alipay order
 * request or the WeChat task. Results return through the Alipay success listener or the
 * WxPayResultEvent subscriber, and the activity is registered with EventBus from initListener
 * until onDestroy.
 */
package telnonia.com.cn.company.pay.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.my.view.CompanyBuyRecordActivity;
import telnonia.com.cn.company.pay.dao.PayDao;
import telnonia.com.cn.company.pay.model.OutTradeModel;
import telnonia.com.cn.company.pay.model.PackageBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.pay.event.PaySucceedEvent;
import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.my.pay.model.AliPayTask;
import telnonia.com.cn.my.pay.model.WXPayTask;
import telnonia.com.cn.my.pay.view.PaySuccessDialog;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.PermissonUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.PayUtilDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import wechat.WxApiHolder;

/**
 * 企业会员
 * 购买简历数 - UI层
 * 购买职位数 - UI层
 */

public class BuyResumeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the buy type. initData reads it with a default of 0, which matches
     * neither constant, so the layout's default texts stay and requestData sends type "0".
     */
    public static final String BUY_TYPE = "buy_type";
    /**
     * These values also go to the server unchanged as the "type" parameter of the package list
     * request.
     */
    public static final int BUY_TYPE_POSITION = 11;  //购买职位数
    public static final int BUY_TYPE_RESUME = 12;  //购买简历数

    @BindView(R.id.tv_title_view)
    TextView tv_title_view;
    @BindView(R.id.tv_remark_view)
    TextView mTvRemarkView;
    @BindView(R.id.tv_tit)
    TextView tv_tit;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.tv_total_txt)
    TextView tv_total_txt;
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    @BindView(R.id.tv_used_num)
    TextView tv_used_num;
    @BindView(R.id.tv_last_num)
    TextView tv_last_num;
    @BindView(R.id.tv_price)
    TextView tv_price;
    LinearLayout llBuyResumeContainer;
    @BindView(R.id.ll_buy_resume_container)
    LinearLayout mBuyResumeContainer;
    @BindView(R.id.view)
    LinearLayout view;

    /**
     * Last package response from requestData; null until a successful load.
     */
    private PackageBean mPackageBean;
    /**
     * Buy type; it selects the labels, the Alipay URL, the analytics item name, the unit word and
     * the record screen tab.
     */
    private int mBuyType;
    private int mCurrentIndex;
    /**
     * Payment method dialog; a new one is created on each confirm click and closed through
     * dismiss().
     */
    private PayUtilDialog dialog;
    /**
     * Both payment callbacks close the method dialog, except when WeChat support is too low, where
     * the dialog stays open.
     */
    private PayUtilDialog.ClickListenerInterface listenerInterface = new PayUtilDialog.ClickListenerInterface() {
        @Override
        public void alipay() {
            alipayResult();
            dismiss();
        }

        @Override
        public void wxpay() {
            // The WeChat client's reported API level is compared against a fixed minimum; below
            // it, only a failure toast is shown.
            int supportAPI = WxApiHolder.getInstance().getWxApi(BuyResumeActivity.this).getWXAppSupportAPI();
            boolean isSupport = supportAPI >= 570425345; //表示支持
            if (!isSupport) {
                ToastDialog.showToast(mContext, "微信支付失败");
                return;
            }
            // The loading dialog shown here is hidden in onWxPayResultEvent, in both the failure
            // branch and the order query callbacks.
            dismiss();
            showAlertDialog();
            WXPayTask wxPayTask = new WXPayTask();
            wxPayTask.setPay_money(pay_money);
            wxPayTask.setDesc(mBuyType == BUY_TYPE_POSITION ? "购买职位数" : "购买简历数");
            // Sends the selected package, the stored company user id and the buy type; the trade
            // number it produces is read back through WXPayTask.getTradeNo.
            wxPayTask.startResumeOrPositionWXPay(BuyResumeActivity.this, pay_package_id, (String) SpUtil.getInstance().get("companyuserid", ""), mBuyType);
        }
    };
    /**
     * The payment fields below are written by setPriceUI and read when confirm is clicked and in
     * the analytics events.
     */
    private String pay_type = "";
    private String pay_money = "";
    private int pay_package_id;
    /**
     * Position of the highlighted package row; it starts at 0, so the first package is selected
     * when the list first renders.
     */
    private int index = 0;

    /**
     * Asks the server for an Alipay order string for the selected package, then hands it to
     * AliPayTask to start the payment.
     */
    private void alipayResult() {
        Map<String, String> params = new HashMap<>();
        params.put("packageId", pay_package_id + "");
        params.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));

        // The URL depends on the buy type; any other type leaves the buffer empty, and the method
        // returns before any request.
        StringBuffer sb = new StringBuffer();
        if (mBuyType == BUY_TYPE_POSITION) {
            sb.append("https://app.hiring.example/mem/position/order/buy/ali/pay");
        } else if (mBuyType == BUY_TYPE_RESUME) {
            sb.append("https://app.hiring.example/mem/resume/order/buy/ali/pay");
        }

        if (TextUtils.isEmpty(sb)) return;
        HttpNetNew.doHttpRequest(HttpNetNew.POST, sb.toString(), params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    JSONObject jo = new JSONObject(data.toString());
                    // Code "500" means a server error and its msg is shown; any other code is
                    // treated as success, with data holding the order string.
                    if (jo.optString("code").equals("500")) {
                        ToastDialog.showToast(mContext, jo.optString("msg"));
                    } else {
                        String alipayInfo = jo.optString("data");
                        AliPayTask task = new AliPayTask(BuyResumeActivity.this, alipayInfo, "");
                        // The trade number is parsed from the order string; if parsing gives null,
                        // the package id is used instead (package 7 gives "7"). It is stored so
                        // the finish event below reports the same order id.
                        String tradeNo = Util.getTraNo(alipayInfo) == null ? pay_package_id + "" : Util.getTraNo(alipayInfo);
                        SpUtil.getInstance().put("out_trade_no", tradeNo);

                        String payVar = mBuyType == BUY_TYPE_POSITION ? "购买职位数" : "购买简历数";
                        Map<String, String> keyValues = new HashMap<String, String>();
                        keyValues.put("userid", "memId-" + SpUtil.getInstance().get("companyuserid", ""));
                        keyValues.put("orderid", "" + tradeNo);
                        keyValues.put("item", payVar + "-支付宝");
                        keyValues.put("amount", pay_money);
                        // A submit event is logged before payment starts; the matching finish
                        // event is logged in the success listener.
                        MobclickAgent.onEvent(mContext, "__submit_payment", keyValues);
                        task.setOnPaySuccess(new AliPayTask.OnPaySuccessListener() {
                            @Override
                            public void success() {
                                String payVar = mBuyType == BUY_TYPE_POSITION ? "购买职位数" : "购买简历数";
                                Map<String, String> keyValues = new HashMap<String, String>();
                                keyValues.put("userid", "memId-" + SpUtil.getInstance().get("companyuserid", ""));
                                keyValues.put("orderid", "" + SpUtil.getInstance().get("out_trade_no", ""));
                                keyValues.put("item", payVar + "-支付宝");
                                keyValues.put("amount", pay_money);
                                MobclickAgent.onEvent(mContext, "__finish_payment", keyValues);
                                // After finishing, PaySucceedEvent is posted; this activity's own
                                // subscriber calls finish again, and other subscribers can react.
                                finish();
                                EventBus.getDefault().post(new PaySucceedEvent.Succeed(true));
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
            public void failed(Object obj) {
                ToastDialog.showToast(mContext, getString(R.string.pay_order_request_fail));
            }
        });
    }


    /**
     * The dialog exists only after the first confirm click, hence the null check; onDestroy also
     * calls this.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 网络请求简历购买界面数据
     */
    private void requestData() {
        // The loading dialog is hidden in both callbacks.
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", mBuyType + "");  //11-职位 ， 12-简历
        map.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        PayDao.getResumePackgeList(HttpNet.POST, "https://app.hiring.example/mem/position/resume/buy/package/list", map, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                dismissDialog();
                // A null result is ignored without a message. An Exception delivered as the result
                // shows the connection failure toast.
                if (obj != null) {
                    try {
                        if (obj instanceof Exception) {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                            return;
                        }
                        Response response = (Response) obj;
                        if ("500".equals(response.code)) {
                            ToastDialog.showToast(mContext, response.getMsg());
                            return;
                        }
                        // A bad cast or a rendering error is only printed, leaving the screen
                        // without packages.
                        mPackageBean = (PackageBean) response.data;
                        updateView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failed(Object obj) {
                dismissDialog();
            }
        });
    }

    /**
     * Rebuilds every row and highlights the one at index. A row click sets index and calls this
     * method again with the same list to move the highlight. The list must be non-empty with index
     * inside it; updateView returns early on an empty list.
     */
    private void setPriceUI(final List<PackageBean.PackageDetail> list) {
        mBuyResumeContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View pay_item = View.inflate(mContext, R.layout.layout_pay_resume_item, null);

            TextView payTime = (TextView) pay_item.findViewById(R.id.tv_pay_detail);
            TextView payItemType = (TextView) pay_item.findViewById(R.id.tv_pay_detail_type);
            TextView payPrice = (TextView) pay_item.findViewById(R.id.tv_pay_time);
            TextView payDiscount = (TextView) pay_item.findViewById(R.id.tv_pay_detail_money);
            View payBg = pay_item.findViewById(R.id.rl_pay_detail);
            TextView payTimeDiscount = (TextView) pay_item.findViewById(R.id.tv_discount);
            payTime.setText(list.get(i).number);
            payPrice.setText(list.get(i).additionalDescription);
            payDiscount.setText("¥" + list.get(i).discountPrice);
            // A discount of 0 hides the badge with INVISIBLE so that it still takes up space;
            // otherwise a discount of 8 shows "限时8折".
            if (list.get(i).discount == 0) {
                payTimeDiscount.setVisibility(View.INVISIBLE);
            } else {
                payTimeDiscount.setVisibility(View.VISIBLE);
                payTimeDiscount.setText("限时" + list.get(i).discount + "折");
            }
            // Unit word: 份 for résumés, 个 for any other type.
            if (mBuyType == BUY_TYPE_RESUME) {
                payItemType.setText("份");
            } else {
                payItemType.setText("个");
            }

            // Copy of the loop index that the click listener can capture.
            final int temp = i;
            if (i == index) {
                payTimeDiscount.setTextColor(Color.parseColor("#5D3826"));
                payTimeDiscount.setBackgroundResource(R.drawable.shape_discount_bg);
                payDiscount.setTextColor(Color.parseColor("#DA8049"));
                payTime.setTextColor(Color.parseColor("#DA8049"));
                payItemType.setTextColor(Color.parseColor("#DA8049"));

                payBg.setBackgroundResource(R.drawable.shape_line_vip_select);
            } else {
                payTimeDiscount.setTextColor(getResources().getColor(R.color.color66));
                payDiscount.setTextColor(getResources().getColor(R.color.color33));
                payTime.setTextColor(getResources().getColor(R.color.color33));
                payItemType.setTextColor(getResources().getColor(R.color.color33));
                payBg.setBackgroundResource(R.drawable.shape_line_ea_2);
                payTimeDiscount.setBackgroundResource(R.drawable.shape_discount_bg_gray);
            }
            mBuyResumeContainer.addView(pay_item);
            payBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is set before redrawing, so the clicked row is highlighted. The redraw
                    // also sets the payment fields from list.get(index), and the lines below then
                    // set pay_type to displayName instead of packageName.
                    index = temp;
                    setPriceUI(list);
                    pay_type = list.get(temp).displayName;
                    pay_money = list.get(temp).discountPrice + "";
                    pay_package_id = list.get(temp).packageId;
                    tv_price.setText(pay_money + "元");
                }
            });
        }
        // Makes the highlighted package the payment target without any click; for example, a
        // discountPrice of 30.0 shows "30.0元".
        pay_type = list.get(index).packageName;
        pay_money = list.get(index).discountPrice + "";
        pay_package_id = list.get(index).packageId;
        tv_price.setText(pay_money + "元");
    }

    /**
     * 更新UI数据
     */
    private void updateView() {
        // Rows are cleared before the null and empty checks, so a failed or empty reload leaves no
        // stale rows.
        mBuyResumeContainer.removeAllViews();

        if (mPackageBean == null) return;
        if (mPackageBean.packageList.isEmpty()) return;
        mBuyResumeContainer.setVisibility(View.VISIBLE);
        // Total, used and remaining counts come from type-specific fields; any other type leaves
        // the counters unchanged.
        if (mBuyType == BUY_TYPE_RESUME) {
            tv_total_num.setText(mPackageBean.maxResumeNum + "");
            tv_used_num.setText(mPackageBean.viewedResumeNum + "");
            tv_last_num.setText(mPackageBean.canViewResumeNum + "");
        } else if (mBuyType == BUY_TYPE_POSITION) {
            tv_total_num.setText(mPackageBean.maxPosNum + "");
            tv_used_num.setText(mPackageBean.usedNum + "");
            tv_last_num.setText(mPackageBean.canUseNum + "");
        }

        setPriceUI(mPackageBean.packageList);
        mTvRemarkView.setText(mPackageBean.remark);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_buy_resume_layout);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent.
        mBuyType = getIntent().getIntExtra(BUY_TYPE, 0);
        if (mBuyType == BUY_TYPE_POSITION) {
            tv_tit.setText(UIUtils.getString(R.string.string_buy_position_count));
        } else if (mBuyType == BUY_TYPE_RESUME) {
            tv_tit.setText(UIUtils.getString(R.string.string_buy_resume_count));
            Util.setDrowableLeft(mContext, tv_title_view, R.drawable.ic_buy_resume_lf);
            tv_title_view.setText("我的简历数");
            tv_2.setText("查看简历联系方式");
            tv_total_txt.setText("简历总数");
            tv_3.setText("适用于手机端/电脑端（所有城市不限），多次购买可以叠加简历数总数");
        }
        // The package list is requested only when a network is available; otherwise no rows or
        // price appear.
        if (Util.checkNet(this))
            requestData();
    }

    @Override
    protected void initListener() {
        // 注册eventbus
        EventBus.getDefault().register(this);
    }

    /**
     * ButterKnife routes clicks on these four views to this method.
     */
    @OnClick({R.id.iv_back, R.id.tv_record, R.id.id_activity_buy_resume_comfirm, R.id.tv_remark_view})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_remark_view:  //拨打电话咨询
                new PermissonUtil(mContext, getString(R.string.tel)).showTelAsk();
                break;
            case R.id.tv_record:
                Intent mIntent = new Intent(mContext, CompanyBuyRecordActivity.class);
                // Record screen tab: 2 for positions and 1 for résumés; other types put no extra.
                if (mBuyType == BUY_TYPE_POSITION) {
                    mIntent.putExtra("position", 2);  //职位的
                } else if (mBuyType == BUY_TYPE_RESUME) {
                    mIntent.putExtra("position", 1);  //简历的
                }
                startActivity(mIntent);
                break;
            case R.id.id_activity_buy_resume_comfirm:  //确认购买
                // Uses the current selection; if packages never loaded, this passes the empty
                // strings and package id 0.
                dialog = new PayUtilDialog(mContext, pay_type, pay_money, pay_package_id);
                dialog.showPayDialog(tv_title_view, listenerInterface);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the payment dialog if it is open, and unregisters to match the registration in
        // initListener.
        dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPaySucceedEventSucceed(PaySucceedEvent.Succeed succeed) {
        // Finishes on a true flag, whichever screen posted the event.
        if (succeed.flag) {
            finish();
        }
    }

    /**
     * 微信支付结果
     */
    @Subscribe
    public void onWxPayResultEvent(WxPayResultEvent wxPayResultEvent) {
        Logger.e("回调结果：" + wxPayResultEvent.isPaySuccess());
        boolean isSuccess = wxPayResultEvent.isPaySuccess();
        if (isSuccess) {
            String payVar = mBuyType == BUY_TYPE_POSITION ? "购买职位数" : "购买简历数";
            // Trade number held by WXPayTask from the payment started in wxpay.
            String tradeNo = WXPayTask.getTradeNo();
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("userid", "memId-" + SpUtil.getInstance().get("companyuserid", ""));
            keyValues.put("orderid", "" + SpUtil.getInstance().get("out_trade_no", ""));
            keyValues.put("item", payVar + "-微信支付");
            keyValues.put("amount", pay_money);
            // The finish event is logged before the order is verified, using the order id stored
            // under "out_trade_no".
            MobclickAgent.onEvent(mContext, "__finish_payment", keyValues);

            // An empty or missing trade number skips the server query and reports failure.
            if (tradeNo == null || Util.StringisNull(tradeNo)) {
                ToastDialog.showToast(this, "微信支付失败");
            } else {
                showAlertDialog();
                // Asks the server whether the order is valid before showing success.
                WXPayTask.checkTradeNoAvailable(tradeNo, new WXPayTask.WXCallback() {  //查询订单
                    @Override
                    public void fail() {
                        dismissDialog();
                        WXPayTask.clearTradeNo();
                        ToastDialog.showToast(mContext, "微信查询失败");
                    }

                    @Override
                    public void success(Object obj) {
                        dismissDialog();
                        try {
                            // A null response and code "500" are thrown so that they share the
                            // catch block's path: clear the trade number and show a query failure.
                            if (obj == null) {
                                throw new RuntimeException();
                            }
                            Response response = (Response) obj;
                            if ("500".equals(response.getCode())) {
                                throw new RuntimeException();
                            }
                            // The trade number is cleared in every outcome (query failure,
                            // success, exception and payment failure), so a later result event
                            // cannot reuse it.
                            WXPayTask.clearTradeNo();
                            Logger.e("查询订单接口返回的数据:" + obj);
                            OutTradeModel payInfo = (OutTradeModel) response.getData();
                            // The order's attach field names the package in the success message.
                            final PaySuccessDialog payDialog = new PaySuccessDialog(mContext, "    您购买的" + payInfo.attach + "套餐已生效！");
                            PaySuccessDialog.ClickListenerInterface listenerInterface = new PaySuccessDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    // Confirming closes the dialog, posts the success event, then
                                    // finishes this screen.
                                    payDialog.dismiss();
                                    EventBus.getDefault().post(new PaySucceedEvent.Succeed(true));
                                    finish();
                                }
                            };
                            payDialog.setClickListenerInterface(listenerInterface);
                            payDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            WXPayTask.clearTradeNo();
                            ToastDialog.showToast(mContext, "微信查询失败");
                        }
                    }
                });
            }
        } else {
            // Payment failure hides the loading dialog shown in wxpay before reporting.
            dismissDialog();
            ToastDialog.showToast(this, "微信支付失败");
            Logger.e("微信支付失败");
            WXPayTask.clearTradeNo();
        }
    }
}
