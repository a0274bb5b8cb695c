/*
 * Shows the company VIP purchase screen and takes payment for it. initData fetches the package
 * list and fills the screen from the first package: price, quotas, an activity discount banner,
 * and wording for opening or renewing. Both pay buttons open a PayUtilDialog, whose listener
 * either starts a WeChat pay task or requests an Alipay order for the stored packageId. The WeChat
 * result arrives later as a WxPayResultEvent over EventBus, which is registered in initView and
 * unregistered in onDestroy. The fields price and packageId are written by the package response
 * and read by both payment paths, so paying before that response arrives uses an empty price and
 * packageId 0.
 */
package telnonia.com.cn.company;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lihang.ShadowLayout;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.pay.model.OutTradeModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.pay.dao.PayDao;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wechat.WxApiHolder;

/**
 * 企业会员 vip开通页
 */

public class BuyCompanyVipActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    ImageView tv_back;
    @BindView(R.id.iv_wx)
    ImageView iv_wx;
    @BindView(R.id.iv_alipay)
    ImageView iv_alipay;
    @BindView(R.id.tv_btn_pay)
    TextView tv_btn_pay;
    @BindView(R.id.tv_btn_pay2)
    TextView tv_btn_pay2;
    @BindView(R.id.vip_desc)
    TextView vip_desc;
    @BindView(R.id.tv_resuem)
    TextView tv_resuem;
    @BindView(R.id.tv_pos)
    TextView tv_pos;
    @BindView(R.id.btn_finish)
    TextView btn_finish;
    @BindView(R.id.tv_old_price)
    TextView tv_old_price;

    @BindView(R.id.tv_txt)
    ShadowLayout tv_txt;
    @BindView(R.id.tv_statue)
    TextView tv_statue;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.tv_price)
    TextView tv_price;

    @BindView(R.id.tv_tel)
    TextView tv_tel;

    @BindView(R.id.iv_mid_bg)
    View iv_mid_bg;
    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @BindView(R.id.tv_tit)
    TextView tv_tit;
    //Vip活动页
    @BindView(R.id.tv_display)
    TextView tv_display;
    @BindView(R.id.tv_display_name2)
    TextView tv_display_name2;
    @BindView(R.id.tv_display_date)
    TextView tv_display_date;
    @BindView(R.id.lay_discount)
    View lay_discount;
    @BindView(R.id.tv_discount)
    TextView tv_discount;

    @BindView(R.id.tv_discount_txt)
    TextView tv_discount_txt;
    @BindView(R.id.tv_discount_txt2)
    TextView tv_discount_txt2;
    @BindView(R.id.view_discount)
    ShadowLayout view_discount;
    @BindView(R.id.view)
    View view;


    private PayUtilDialog dialog;

    /**
     * Package id taken from the first entry of packageList. It stays 0 until getVipPackage
     * succeeds and is sent with both the WeChat and the Alipay order.
     */
    private int packageId;
    private final static int PAY_TYPE_WX = 0;
    private final static int PAY_TYPE_ALIPAY = 1;
    private int selectType = PAY_TYPE_WX;//当前选中支付类型（默认微信）
    private String type;
    private String displayName="";
    /**
     * Amount shown on screen, passed to the pay dialog and reported to analytics. After the
     * package response it holds the discount price during an activity and the list price
     * otherwise.
     */
    private String price="";
    private String year="";

    private String discount="0";//优惠折扣 0不是活动期间
    private String discountPrice="";//优惠价格


    /**
     * Back and finish both close the screen. Each pay button builds a new PayUtilDialog from the
     * current price and packageId, so the dialog reflects whatever the last package response set.
     */
    @OnClick({R.id.tv_back, R.id.tv_tel,
            R.id.btn_pay, R.id.btn_pay2, R.id.btn_finish})
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
            case R.id.btn_finish:
                finish();
                break;
            case R.id.btn_pay2:
            case R.id.btn_pay:
                dialog = new PayUtilDialog(mContext, "企业VIP", price, packageId);
                // Anchored at the title view. The user's choice of method comes back through
                // listenerInterface.
                dialog.showPayDialog(tv_tit, listenerInterface);
                break;
            case R.id.tv_tel:
                new PermissonUtil(mContext, getString(R.string.tel)).showTelAsk();
                break;
        }
    }

    /**
     * 支付方式dialog 监听器
     */
    private PayUtilDialog.ClickListenerInterface listenerInterface = new PayUtilDialog.ClickListenerInterface() {
        // Starts a WeChat payment for the saved company id and packageId. The progress dialog
        // opened here is closed by onWxPayResultEvent, either on a failed result or after the
        // trade check finishes.
        @Override
        public void wxpay() {
            //========================微信支付==============================
                IWXAPI api = WxApiHolder.getInstance().getApi(mContext);
                // If WeChat is missing or its supported API level is below
                // Build.PAY_SUPPORTED_SDK_INT, a toast is shown and no order is created.
                boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                if (!isPaySupported) {
                    ToastDialog.showToast(mContext, "微信支付失败");
                    return;
                }
                showAlertDialog();
                new WXPayTask().startCompanyVipWXPay(mContext, (String) SpUtil.getInstance().get("companyuserid", ""), packageId);
            // Closes only the payment-method dialog; the progress dialog stays open until the
            // result event arrives.
            dismiss();
        }

        // Closes the method dialog immediately, before the Alipay order request has returned.
        @Override
        public void alipay() {


            requestData();//支付宝支付

            dismiss();
        }
    };


    @Override
    protected void initView() {
        // Runs before setContentView, so it applies to the activity window before the layout is
        // inflated.
        setStatus();
        setContentView(R.layout.buy_com_vip_ui);
        ButterKnife.bind(this);
        // Must pair with the unregister in onDestroy. Without this registration,
        // onWxPayResultEvent is never called.
        EventBus.getDefault().register(this);
        tv_tel.setText(Html.fromHtml("*  如需开票，请联系<font color='#00C873'>400 000 0000</font>"));
        // ORs the strike-through flag onto the existing paint flags, so the view's other paint
        // flags are kept.
        tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getVipPackage();
    }

    /**
     * 获取企业VIP套餐
     */
    private void getVipPackage() {
        // The progress dialog is dismissed in both success and failed, so it never stays up after
        // the request ends.
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        // Company id read from the SpUtil key companyuserid, or an empty string if it is absent.
        map.put("memId", ((String) SpUtil.getInstance().get("companyuserid", "")));//公司id
        map.put("platform", "1");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.recruit.example/mem/permission/package", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                dismissDialog();
                try {
                    JSONObject underlyingObj = new JSONObject(o.toString());
                    String code = underlyingObj.getString("code");
                    // Only code "200" fills the screen. Any other code leaves the views at their
                    // layout defaults and price empty.
                    if (code.equals("200")) {
                        JSONObject data_obj = underlyingObj.getJSONObject("data");
                        JSONArray list = data_obj.getJSONArray("packageList");//返回显示套餐列表
                        // Only the first package is used. An empty packageList throws
                        // JSONException, which is caught below and only printed.
                        JSONObject content_obj = list.getJSONObject(0);//取第一个套餐

                        price = "" + content_obj.getString("price");//当前选中价格
                        discountPrice = content_obj.getString("discountPrice");//优惠价格
                        discount = content_obj.getString("discount");//折扣(0非活动期间)
                        // Integer division by 12 picks the suffix. For example, 12 gives "/年", 24
                        // gives "/2年", 18 also gives "/年", and any value under 12 gives "/0年".
                        if ((content_obj.getInt("validityDate") / 12) == 1) {
                            year = "/年";//VIP的年份
                        } else {
                            year = "/" + content_obj.getInt("validityDate") / 12 + "年";//VIP的年份
                        }

                        //判断时间 与活动是否结束
                        String endDate = data_obj.getString("activityEndDate");//活动结束时间
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date data = new Date();
                        String nowDate = sdf.format(data);
                        // Compares the formatted strings character by character, so the result
                        // tracks time order only when activityEndDate uses the same pattern. A
                        // result of 0 or more means now is at or past the end.
                        int date = nowDate.compareTo(endDate);
                        Logger.v("======date===" + nowDate + "============" + date);
                        // Treated as outside the activity when discount parses to 0 or the end
                        // time has passed. In that case the light background, black back icon and
                        // black title are used, and the struck-through old price is hidden.
                        if (Float.parseFloat(discount) == 0 || date >= 0) {//不是活动期间
                            view_discount.setVisibility(View.GONE);
                            iv_top_bg.setImageResource(R.mipmap.img_com_center_bg);
                            iv_mid_bg.setBackgroundResource(R.mipmap.img_com_vip_mid);
                            tv_back.setImageResource(R.drawable.ic_back_black);
                            tv_tit.setTextColor(getColor(R.color.black));
                            lay_discount.setVisibility(View.GONE);
                            price = content_obj.getString("price");
                            tv_old_price.setVisibility(View.GONE);
                            // Companies whose stored companytype is "5" or "-1" also get the
                            // finish button.
                            if ((SpUtil.getInstance().get("companytype", "")).toString().equals("5") || (SpUtil.getInstance().get("companytype", "")).toString().equals("-1")) {
                                btn_finish.setVisibility(View.VISIBLE);
                            }
                        } else {
                            view_discount.setVisibility(View.VISIBLE);
                            //活动期间（计算折扣）
                            double dd = (Float.parseFloat(price) - Float.parseFloat(discountPrice)) / Float.parseFloat(price);
                            Logger.v("======dd===" + dd);
                            // Rounds to two decimals, multiplies by 100 and truncates with the int
                            // cast. For example, 0.2 becomes "20%" and 0.1234 becomes 0.12 and
                            // then "12%".
                            String tx = ((int) (round(dd, 2) * 100)) + "%";
                            tv_discount.setText("已优惠" + tx);
                            tv_old_price.setText("原价" + content_obj.getString("price")+"元"+year);

                            iv_top_bg.setImageResource(R.mipmap.img_com_center_bg1);
                            iv_mid_bg.setBackgroundResource(R.mipmap.img_com_vip_mid1);
                            tv_back.setImageResource(R.drawable.ic_back);
                            tv_tit.setTextColor(getColor(R.color.white));
                            tv_tit.setText("周年巨优惠");
                            tv_display.setText(data_obj.getString("title"));//提示显示名称
                            lay_discount.setVisibility(View.VISIBLE);
                            // The discount value is shown exactly as received from the server,
                            // followed by the 折 suffix.
                            tv_discount_txt.setText(discount  + "折");
                            SpannableString sp = new SpannableString(tx);
                            // The italic span covers the whole percentage text, from index 0 to
                            // tx.length().
                            sp.setSpan(new StyleSpan(Typeface.ITALIC), 0, tx.length(), 0);
                            tv_discount_txt2.setText(sp);
                            tv_display_date.setText(endDate + "过期");


                            // Same companytype test as the one that shows the finish button: "5"
                            // or "-1" get renewal wording, all others get opening wording.
                            if (((SpUtil.getInstance().get("companytype", "")).toString()).equals("5")
                                    || (SpUtil.getInstance().get("companytype", "")).toString().equals("-1")) {
                                tv_display_name2.setText("会员续费直接优惠" + tx);
                                tv_btn_pay2.setText("立即续费");
                            } else {
                                tv_display_name2.setText("会员开通直接优惠" + tx);
                                tv_btn_pay2.setText("立即开通");
                            }
                            tv_old_price.setVisibility(View.VISIBLE);
                            view.setBackgroundColor(Color.parseColor("#FFF4F2"));
                            // Overwrites price with the discount price, so tv_price, the pay
                            // dialog and the analytics amount all use the discounted value.
                            price = discountPrice;
                        }

                        //========================
                        type = content_obj.getString("type");
                        // Set in both branches, after the activity decision. A missing packageId
                        // key throws and leaves the old value in place.
                        packageId = content_obj.getInt("packageId");

                        //美化相关
                        String resume_no = content_obj.getString("resumeNumber") + "份";
                        tv_resuem.setText(resume_no);//简历下载
                        String position_no = content_obj.getString("positionNumber") + "个";
                        tv_pos.setText(position_no);//职位发布
                        tv_refresh.setText(Html.fromHtml("不限"));//职位刷新
                        tv_price.setText(price);

                        String end = data_obj.getString("endValidDate");
                        displayName = content_obj.getString("displayName");
                        vip_desc.setText("简历下载" + resume_no + "+职位发布" + position_no);
                        // Companies with stored companytype "5" or "-1" see the expiry date from
                        // endValidDate, an expired badge and renewal text. Everyone else sees the
                        // quotas and opening text.
                        if ((SpUtil.getInstance().get("companytype", "")).toString().equals("5") || (SpUtil.getInstance().get("companytype", "")).toString().equals("-1")) {
                            vip_desc.setText(end + "到期");
                            tv_txt.setVisibility(View.VISIBLE);
                            tv_statue.setVisibility(View.VISIBLE);
                            tv_statue.setText("已过期");
                            tv_statue.setBackgroundResource(R.drawable.shape_vip_out_date);
                            tv_statue.setTextColor(Color.parseColor("#333333"));
                            tv_btn_pay.setText("立即续费");
                        } else {
                            tv_txt.setVisibility(View.GONE);
                            btn_finish.setVisibility(View.GONE);
                            tv_statue.setVisibility(View.GONE);
                            vip_desc.setText("简历下载" + resume_no + "+职位发布" + position_no);
                            tv_btn_pay.setText("立即开通");
                        }
                    }

                } catch (JSONException e) {
                    // JSON errors are only printed. The progress dialog was already dismissed at
                    // the top of success.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {
                // A network or HTTP failure only shows a toast and leaves the screen unfilled.
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
            }
        });
    }


    /**
     * 数值保留位数
     */
    private double round(double value, int scale) {
        // Scales by 10^scale, rounds half up with Math.round, then divides back. For example,
        // round(0.125, 2) gives 12.5, then 13, then 0.13. A negative scale throws
        // IllegalArgumentException.
        if (scale < 0) {
            throw new IllegalArgumentException();
        }
        long p = (long) Math.pow(10, scale);
        value = value * p;
        long tmp = Math.round(value);
        return (double) tmp / p;
    }

    /**
     * Dialog消失
     */
    private void dismiss() {
        // The dialog is null until a pay button has been pressed once.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Posts memId and packageId to get an Alipay order string. The data field of the reply is then
     * passed to AliPayTask to launch the payment.
     */
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();  //传递的参数
        map.put("memId", ((String) SpUtil.getInstance().get("companyuserid", "")));//公司id
        map.put("packageId", packageId + "");
        PayDao.getPackageOrderInfo(HttpNet.POST, "https://app.recruit.example/mem/permission/ali/pay", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    String commodity = obj.optString("data");

                    String traNo;
                    // Uses the trade number that Util.getTraNo extracts from the order string, or
                    // the packageId text when it returns null. The value is saved under
                    // out_trade_no so that the success listener can read it back later.
                    if (Util.getTraNo(commodity) == null)
                        traNo = packageId + "";
                    else traNo = Util.getTraNo(commodity);
                    SpUtil.getInstance().put("out_trade_no", traNo);

                    Map<String, String> map = new HashMap<>();
                    map.put("userid", "memId-" + SpUtil.getInstance().get("companyuserid", ""));
                    map.put("orderid", traNo);
                    map.put("item", "企业VIP-支付宝");//购买项目
                    map.put("amount", price);//应付金额
                    // Reports the submitted payment to the analytics event __submit_payment, with
                    // user, order, item and amount.
                    MobclickAgent.onEvent(mContext, "__submit_payment", map);

                    AliPayTask task = new AliPayTask(BuyCompanyVipActivity.this, commodity, "");
                    task.setOnPaySuccess(new AliPayTask.OnPaySuccessListener() {
                        @Override
                        public void success() {
                            Map<String, String> map = new HashMap<>();
                            map.put("userid", "memId-" + SpUtil.getInstance().get("companyuserid", ""));
                            map.put("orderid", SpUtil.getInstance().get("out_trade_no", "") + "");
                            map.put("item", "企业VIP-支付宝");//购买项目
                            map.put("amount", price);//应付金额
                            MobclickAgent.onEvent(mContext, "__finish_payment", map);
                            finish();
                        }
                    });
                    task.startAliPay();
                } catch (Exception e) {
                    // Any exception, including an unparseable reply, ends in the link_server_fail
                    // toast, and no payment is started.
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object o) {
                // Failure to obtain the order string shows pay_order_request_fail, and no payment
                // is started.
                ToastDialog.showToast(mContext, getString(R.string.pay_order_request_fail));
            }
        });
    }


    /**
     * 支付完给服务器发送请求，更新UI
     */

    @Subscribe
    public void onWxPayResultEvent(WxPayResultEvent event) {
        // Handles the WeChat outcome. On success it logs analytics, then checks the trade number
        // held by WXPayTask with the server. A success dialog is shown only when the query returns
        // a non-null response whose code is not "500".
        Logger.e("回调结果：" + event.isPaySuccess());
        if (event.isPaySuccess()) {
            Map<String, String> map = new HashMap<>();
            map.put("userid", "memId-" + SpUtil.getInstance().get("companyuserid", ""));
            map.put("orderid", SpUtil.getInstance().get("out_trade_no", "") + "");
            map.put("item", "企业Vip-微信支付");//购买项目
            map.put("amount", price);//应付金额
            MobclickAgent.onEvent(mContext, "__finish_payment", map);

            String sharedTradeNo = WXPayTask.getTradeNo();
            // With no stored trade number the payment is reported as failed and no query is made.
            if (sharedTradeNo == null || Util.StringisNull(sharedTradeNo)) {
                ToastDialog.showToast(this, "微信支付失败");
            } else {//调用查询支付结果接口
                showAlertDialog();
                WXPayTask.checkTradeNoAvailable(sharedTradeNo, new WXPayTask.WXCallback() {
                    @Override
                    public void success(Object o) {
                        dismissDialog();
                        try {
                            if (o == null) {
                                throw new RuntimeException();
                            }
                            // Unchecked cast of the query result. A wrong type throws
                            // ClassCastException, which lands in the catch below along with the
                            // forced RuntimeExceptions.
                            Response<OutTradeModel> response = (Response<OutTradeModel>) o;
                            if ("500".equals(response.getCode())) {
                                throw new RuntimeException();
                            }

                            //清除保存的trade_no
                            WXPayTask.clearTradeNo();


                            Logger.e("查询订单接口返回的数据:" + o);
                            // Uses the attach field of the returned order in the message. Null
                            // data throws here and is handled by the catch below.
                            final PaySuccessDialog dialog = new PaySuccessDialog(mContext, "    您购买的" + response.getData().attach + "套餐已生效！");
                            dialog.setClickListenerInterface(new PaySuccessDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    dialog.dismiss();
                                    //首页后几页设置会员标识
                                    EventBus.getDefault().post(new PaySucceedEvent.Succeed(true));
                                    finish();

                                }
                            });
                            dialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            //清除保存的trade_no
                            WXPayTask.clearTradeNo();

                            ToastDialog.showToast(mContext, "微信查询失败");
                        }
                    }

                    @Override
                    public void fail() {
                        dismissDialog();
                        //清除保存的trade_no
                        WXPayTask.clearTradeNo();

                        ToastDialog.showToast(mContext, "微信查询失败");
                    }
                });
            }
        } else {
            // Closes the progress dialog that wxpay opened before the payment started.
            dismissDialog();
            ToastDialog.showToast(this, "微信支付失败");
            Logger.e("微信支付失败");
            //清除保存的trade_no
            WXPayTask.clearTradeNo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initView, so the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
