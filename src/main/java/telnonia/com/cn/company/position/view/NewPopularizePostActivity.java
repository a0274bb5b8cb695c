/*
 * Lets a company user promote one of its published job positions, either by pinning it to the top
 * (pos_type 0) or by highlighting it (pos_type 1). On start it reads the chosen position from the
 * intent, asks the server how many pinned and highlighted weeks the account still has, and then
 * loads the priced packages. If the active mode still has weeks left, the page shows a grid of 1
 * to 4 week options that save() spends without payment. Otherwise it shows the package price list,
 * and buying goes through the WeChat or Alipay flow. Payment results come back on EventBus, so the
 * activity stays registered for its whole life.
 */
package telnonia.com.cn.company.position.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.my.view.CompanyBuyRecordActivity;
import telnonia.com.cn.company.pay.adapter.PopulPostAdapter;
import telnonia.com.cn.company.pay.model.OutTradeModel;
import telnonia.com.cn.company.pay.model.VipBean;
import telnonia.com.cn.company.position.event.PositionEvent;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.pay.dao.PayDao;
import telnonia.com.cn.my.pay.event.PaySucceedEvent;
import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.my.pay.model.AliPayTask;
import telnonia.com.cn.my.pay.model.PayPackageBean;
import telnonia.com.cn.my.pay.model.WXPayTask;
import telnonia.com.cn.my.pay.view.PaySuccessDialog;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.PermissonUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.PayUtilDialog;
import telnonia.com.cn.view.ResumeToastDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import wechat.WxApiHolder;

/**
 * Most state lives in fields that are shared by the server callbacks, the click handlers and the
 * payment dialog. These include the remaining week counts, the current mode, the selected grid
 * option (weekDays, desc) and the selected package (pay_type, pay_money, pay_package_id, index).
 */
public class NewPopularizePostActivity extends BaseActivity {
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_pos_add)
    TextView tvPosAdd;
    @BindView(R.id.tv_pos_name)
    TextView tvPosName;
    @BindView(R.id.tv_tel)
    LinearLayout tvTel;
    @BindView(R.id.tv_toast2)
    TextView tvToast2;
    @BindView(R.id.tv_toast)
    TextView tvToast;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.lay)
    LinearLayout lay;
    @BindView(R.id.view)
    LinearLayout view;
    @BindView(R.id.tv_buy_txt)
    TextView tv_buy_txt;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_high)
    TextView tv_high;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_top)
    TextView tv_top;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_pos_desc)
    TextView tvPosDesc;
    @BindView(R.id.tv_time_tit)
    TextView tvTimeTit;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.top_background)
    View top_background;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.lay_show)
    View lay_show;
    @BindView(R.id.tv_tag1)
    TextView tvTag1;
    @BindView(R.id.tv_tag2)
    TextView tvTag2;
    @BindView(R.id.tv_tag3)
    TextView tvTag3;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_pos_tit)
    TextView tvPosTit;
    @BindView(R.id.tv_show_tit)
    TextView tv_show_tit;
    @BindView(R.id.lay_pay)
    View lay_pay;
    @BindView(R.id.ll_pay_detail)
    LinearLayout llPayDetail;
    /**
     * Holds packages whose type is not 11. getData() refills this list and mHighDatas on every
     * load, after clearing both, so a reload never duplicates rows.
     */
    private List<PayPackageBean> mTopDatas = new ArrayList<>();
    /**
     * Holds packages whose type is 11. setHighUI2() renders them in the price list.
     */
    private List<PayPackageBean> mHighDatas = new ArrayList<>();
    private ResumeToastDialog toastDialog;
    //    0置顶，1高亮
    private int pos_type = 0;
    private PopulPostAdapter adapter;
    /**
     * Fixed grid options built once in initViews(): four entries for 1 to 4 weeks, with weekDays
     * set to weeks × 7, so entry 0 is 1 week and 7 days. The isClick flag marks the selected
     * entry.
     */
    private List<VipBean> tops = new ArrayList<>();
    private List<VipBean> highs = new ArrayList<>();
    /**
     * Id of the position to promote, or -1 when none is chosen. The buy button rejects any value ≤
     * 0, and save() and both payment requests send it.
     */
    private int posId;
    /**
     * Holds the selected grid option's week count, not its day count: the grid click stores weeks,
     * and updateUI() resets it to 1. save() sends it as the weekDays parameter.
     */
    private int weekDays = 1;
    private String desc = "";
    /**
     * Remaining pinned weeks (upWeeksLeft) and highlighted weeks (redWeeksLeft), filled by
     * getVipData(). A value of zero switches that mode to the paid purchase flow. Both stay 0 if
     * the check request fails.
     */
    private int upWeeksLeft = 0;
    private int redWeeksLeft = 0;
    /**
     * Package chosen in the price list. setPriceUI() resets these fields to the first package each
     * time it runs. The PayUtilDialog receives them, and the WeChat and Alipay requests send
     * pay_package_id.
     */
    private String pay_type = "";
    private String pay_money = "";
    private int pay_package_id;
    /**
     * Row of the price list drawn as selected. setTopUI() and setHighUI() reset it to 0, so the
     * highlight matches the first-package defaults that setPriceUI() writes.
     */
    private int index = 0;


    @Override
    protected void initListener() {
        // Registers for WxPayResultEvent. onDestroy() unregisters, so the bus does not keep
        // delivering to a finished activity.
        EventBus.getDefault().register(this);
    }


    /**
     * Second half of the WeChat flow. wxpay() starts the payment, and this handler receives the
     * outcome. On success it still confirms the order with the server before treating it as paid.
     */
    @Subscribe
    public void onWxPayResultEvent(WxPayResultEvent wxPayResultEvent) {
        Logger.e("回调结果：" + wxPayResultEvent.isPaySuccess());
        if (wxPayResultEvent.isPaySuccess()) {
            String tradeNo = WXPayTask.getTradeNo();
            // The trade number is read from WXPayTask, which the pay call filled in. If it is
            // empty there is no order to confirm, so the result is reported as a failure.
            if (tradeNo == null || Util.StringisNull(tradeNo)) {
                ToastDialog.showToast(this, "微信支付失败");
                return;
            }
            showAlertDialog();
            // Asks the server whether the order behind the trade number is valid. A null result,
            // or a Response whose code is "500", is turned into an exception so that it takes the
            // same failure path as a parse error.
            WXPayTask.checkTradeNoAvailable(tradeNo, new WXPayTask.WXCallback() {
                @Override
                public void success(Object data) {
                    dismissDialog();
                    try {
                        if (data == null) {
                            throw new RuntimeException();
                        }
                        Response response = (Response) data;
                        // The code is compared as a string. Any code other than "500" counts as
                        // confirmed, and response.getData() is then cast to OutTradeModel to name
                        // the package in the dialog.
                        if ("500".equals(response.getCode())) {
                            throw new RuntimeException();
                        }
                        // The trade number is cleared on every path: confirmed, query failed or
                        // payment failed. A later event therefore cannot confirm the same order
                        // again.
                        WXPayTask.clearTradeNo();
                        Logger.e("查询订单接口返回的数据:" + data);
                        final PaySuccessDialog paySuccessDialog = new PaySuccessDialog(mContext, "    您购买的" + ((OutTradeModel) response.getData()).attach + "套餐已生效！");
                        paySuccessDialog.setClickListenerInterface(new PaySuccessDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                paySuccessDialog.dismiss();
                                // The success event is posted only after the user confirms the
                                // dialog, and then the page finishes.
                                EventBus.getDefault().post(new PaySucceedEvent.Succeed(true));
                                finish();
                            }
                        });
                        paySuccessDialog.show();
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
            // dismissDialog() here closes the loading indicator that wxpay() opened before
            // starting the payment.
            dismissDialog();
            ToastDialog.showToast(this, "微信支付失败");
            Logger.e("微信支付失败");
            WXPayTask.clearTradeNo();
        }
    }


    /**
     * Starts the Alipay SDK flow with the order string from loadData(). On success it posts
     * PaySucceedEvent and closes the page. There is no server-side re-check here, unlike the
     * WeChat path.
     */
    private void aliPay(String orderId) {
        AliPayTask aliPayTask = new AliPayTask(this, orderId, "");
        aliPayTask.setOnPaySuccess(new AliPayTask.OnPaySuccessListener() {
            @Override
            public void success() {
                getPosType();
                finish();
                EventBus.getDefault().post(new PaySucceedEvent.Succeed(true));
            }
        });
        aliPayTask.startAliPay();
    }


    /**
     * Reads the position and starting mode passed in by the caller. It shows the salary and degree
     * summary only when a position id is present, and always starts the remaining-weeks check.
     */
    @Override
    protected void initData() {
        // Both extras have defaults: -1 means no position is selected, and 0 starts in pinned
        // mode.
        posId = getIntent().getIntExtra("pos_id", -1);
        pos_type = getIntent().getIntExtra("pos_type", 0);
        if (posId != -1) {
            StringBuffer buffer = new StringBuffer();
            // Builds the summary line as salary, then " • ", then degree. An empty salary, the
            // no_condition2 string or "面议" all show the negotiable text. Any other value gets
            // "元/月" appended, so "5000" becomes "5000元/月". onActivityResult() repeats the same
            // rules.
            if (!Util.StringisNull(getIntent().getStringExtra("salaryName"))) {
                //不限
                if (UIUtils.getString(R.string.no_condition2).equals(getIntent().getStringExtra("salaryName")) || "面议".equals(getIntent().getStringExtra("salaryName"))) {
                    buffer.append(UIUtils.getString(R.string.negotiable));
                } else {
                    buffer.append(getIntent().getStringExtra("salaryName") + "元/月");
                }
            } else {
                buffer.append(UIUtils.getString(R.string.negotiable));
            }
            String reqDegreeName = getIntent().getStringExtra("reqDegreeName");
            // A degree equal to the no_condition2 string is replaced by the degree_unlimit text.
            // Any other value is shown as it is.
            if (UIUtils.getString(R.string.no_condition2).equals(reqDegreeName)) {
                buffer.append(" • " + UIUtils.getString(R.string.degree_unlimit));
            } else {
                buffer.append(" • " + reqDegreeName);
            }
            tvPosDesc.setText(buffer);
            tvPosName.setText(getIntent().getStringExtra("name"));
            tvPosAdd.setText("");

        }
        // The remaining weeks must be known before the packages load, because getData() uses them
        // to choose between the grid and the price list. getVipData() therefore triggers getData()
        // itself.
        getVipData();

    }


    /**
     * Loads all purchasable packages, splits them by mode and then builds the page for the current
     * mode. With weeks left it calls updateUI() to show the free grid. With none it calls
     * setTopUI2() or setHighUI2() to show the price list.
     */
    private void getData() {
        showAlertDialog();
        HttpNetNew.doHttpRequestGet("http://app.recruit.example/mem/order/package", new HashMap<String, String>(), new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    dismissDialog();
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // Only a "200" code rebuilds the lists. Any other code leaves the previous
                    // lists and the page unchanged, without a message.
                    if (jsonObject.getString("code").equals("200")) {
                        mHighDatas.clear();
                        mTopDatas.clear();
                        JSONArray JSONArray = jsonObject.getJSONArray("data");
                        PayPackageBean bean;
                        for (int i = 0; i < JSONArray.length(); i++) {
                            bean = new PayPackageBean();
                            JSONObject object = JSONArray.getJSONObject(i);
                            bean.packageId = object.getInt("packageId");
                            bean.packageName = object.getString("packageName");
                            bean.price = object.getInt("price");
                            bean.day = object.getInt("day");
                            int type = object.getInt("type");
                            // The package type alone decides the list: 11 goes to the highlighted
                            // packages and every other value goes to the pinned packages.
                            if (type == 11) {
                                mHighDatas.add(bean);
                            } else {
                                mTopDatas.add(bean);
                            }
                        }
                        // The mode header (setHighUI or setTopUI) is drawn first because it forces
                        // the price list visible. updateUI() can then switch to the grid when
                        // weeks remain.
                        if (getPosType() == 1) {
                            setHighUI();
                            if (getRedWeeksLeft() > 0) {
                                updateUI();
                            } else {
                                setHighUI2();
                            }
                        } else {
                            setTopUI();
                            if (getUpWeeksLeft() > 0) {
                                updateUI();
                            } else {
                                setTopUI2();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }

            }

            @Override
            public void failed(Object error) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));

            }
        });
    }

    /**
     * Fetches the account's remaining pinned and highlighted weeks for the stored company user id,
     * then loads the packages. save() calls it again after spending weeks, so the counts and the
     * page refresh together.
     */
    private void getVipData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        // A failed request still calls getData(). The counts then keep their previous values,
        // which are 0 on first load, so the price list is shown.
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.recruit.example/mem/position/upred/check", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if (jsonObject.getString("code").equals("200")) {
                        // Both counts come from the same data object. A missing key throws, and
                        // the catch below then skips getData().
                        upWeeksLeft = jsonObject.getJSONObject("data").getInt("upWeeksLeft");
                        redWeeksLeft = jsonObject.getJSONObject("data").getInt("redWeeksLeft");
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void failed(Object error) {
                // Falls through to the package load so the page can still offer paid packages when
                // the week check fails.
                getData();
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_popular_post_ui);
        ButterKnife.bind(this);
        initViews();
    }


    /**
     * Builds the parts of the page that do not depend on the server: the position placeholder,
     * today's start date, the default 7-day end date, the 2-column grid and the two fixed option
     * lists with their first entries selected.
     */
    private void initViews() {
        // With no published positions, the position row invites the user to publish one, and a tap
        // on lay_pos opens the position editor instead of the chooser.
        if (PrintApplication.getInstance().getPubDatas().size() == 0) {
            tvPosAdd.setText("发布职位");
            tvPosDesc.setText("");
            tvPosName.setHint("系统检测您无发布职位");
        } else {
            tvPosAdd.setText("");
            tvPosDesc.setText("");
            tvPosName.setHint("请选择职位");
        }
        // The start date is always today in yyyy-MM-dd form. The end date is computed by
        // DateUtils.getNextDay() from a day count passed as a string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tvStartTime.setText(sdf.format(new Date()));
        tvEndTime.setText(DateUtils.getNextDay("7"));
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        recycleview.setLayoutManager(layoutManager);
        DividerItemDecoration dividerHorizontal = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        dividerHorizontal.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_8));
        recycleview.addItemDecoration(dividerHorizontal);
        DividerItemDecoration dividerVertical = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerVertical.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_8));
        recycleview.addItemDecoration(dividerVertical);
        // The loop runs i = 1 to 4, giving options of 1, 2, 3 and 4 weeks with 7, 14, 21 and 28
        // days.
        for (int i = 1; i < 5; i++) {
            VipBean bean = new VipBean();
            bean.dispayName = "职位置顶" + i + "周";
            bean.weeks = i;
            bean.weekDays = i * 7;
            tops.add(bean);
        }
        for (int i = 1; i < 5; i++) {
            VipBean bean = new VipBean();
            bean.weeks = i;
            bean.weekDays = i * 7;
            bean.dispayName = "职位高亮" + i + "周";
            highs.add(bean);
        }
        // Entry 0 is pre-selected in both lists to match updateUI(), which always shows entry 0's
        // weeks and end date.
        tops.get(0).isClick = true;
        highs.get(0).isClick = true;
        adapter = new PopulPostAdapter(mContext);
        // Grid clicks use the current mode to pick the list, because the adapter holds whichever
        // of tops or highs updateUI() last set. The clicked position indexes that same list.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Every isClick flag in the list is cleared before the clicked one is set, so
                // exactly one option stays selected after notifyDataSetChanged().
                if (getPosType() == 0) {
                    for (VipBean bean : getTops()) {
                        bean.isClick = false;
                    }
                    getTops().get(position).isClick = true;
                    adapter.notifyDataSetChanged();
                    String txt = "置顶：<font color='#FF6B0B'>" + getTops().get(position).weeks + "</font>周";
                    tv_price.setText(Html.fromHtml(txt));
                    // The stored value is weeks, for example 3 for the 3-week option. The end date
                    // uses weekDays, so the same option moves the end date 21 days ahead.
                    setWeekDays(getTops().get(position).weeks);
                    setDesc("置顶" + getTops().get(position).weeks + "周");
                    tvEndTime.setText(DateUtils.getNextDay("" + getTops().get(position).weekDays));
                } else {
                    for (VipBean bean : getHighs()) {
                        bean.isClick = false;
                    }
                    getHighs().get(position).isClick = true;
                    adapter.notifyDataSetChanged();
                    setWeekDays(getHighs().get(position).weeks);
                    String txt = "高亮：<font color='#FF6B0B'>" + getHighs().get(position).weeks + "</font>周";
                    tv_price.setText(Html.fromHtml(txt));
                    setDesc("高亮：" + getHighs().get(position).weeks + "周");
                    tvEndTime.setText(DateUtils.getNextDay("" + getHighs().get(position).weekDays));
                }
            }
        });
        recycleview.setAdapter(adapter);
    }

    /**
     * Handles the mode tabs, the position picker, purchase history, the phone button and the buy
     * button. The buy button uses isClick to block a second purchase while one is pending.
     */
    @OnClick({R.id.iv_back, R.id.lay_pos, R.id.tv_top, R.id.tv_high, R.id.tv_record, R.id.tv_buy, R.id.tv_tel})
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Switching tabs redraws the header. Then, as in getData(), it shows the grid if this
            // mode has weeks left, or otherwise the price list for this mode's packages.
            case R.id.tv_top:
                pos_type = 0;
                setTopUI();
                if (upWeeksLeft == 0) {
                    tv_buy_txt.setText("立即购买");
                    setTopUI2();
                } else {
                    updateUI();
                }
                break;
            case R.id.tv_high:
                pos_type = 1;
                setHighUI();
                if (redWeeksLeft == 0) {
                    tv_buy_txt.setText("立即购买");
                    setHighUI2();
                } else {
                    updateUI();
                }
                break;
            // Purchase history is opened with position extra 3 for pinned mode and 4 for
            // highlighted mode.
            case R.id.tv_record:
//                跳转到购买记录,公司user记录
                Intent intent = new Intent(mContext, CompanyBuyRecordActivity.class);
                if (pos_type == 0) {
                    intent.putExtra("position", 3);
                } else {
                    intent.putExtra("position", 4);
                }
                startActivity(intent);
                break;
            case R.id.tv_buy:
                // isClick is set before any dialog opens. It is cleared again by cancelling the
                // confirm dialog, by save() finishing, by starting a WeChat payment, or by the
                // Alipay order request finishing.
                if (isClick) {
                    return;
                }
                // Covers both -1, meaning never chosen, and a chooser result without a posId
                // extra.
                if (posId <= 0) {
                    ToastDialog.showToast(mContext, "请先选择职位");
                    return;
                }
                isClick = true;
                // Zero weeks left in the current mode means payment is needed, so the pay dialog
                // opens with the package chosen in the price list. Otherwise the user only
                // confirms spending existing weeks.
                if (getPosType() == 0) {
                    if (upWeeksLeft == 0) {
                        dialog = new PayUtilDialog(mContext, pay_type, pay_money, pay_package_id);
                        dialog.showPayDialog(tv_high, listenerInterface);
                    } else {
                        showBuySure();
                    }
                } else {
                    if (redWeeksLeft == 0) {
                        dialog = new PayUtilDialog(mContext, pay_type, pay_money, pay_package_id);
                        dialog.showPayDialog(tv_high, listenerInterface);
                    } else {
                        showBuySure();
                    }
                }

                break;
            case R.id.tv_tel:
                new PermissonUtil(mContext, getString(R.string.tel)).showTelAsk();
                break;
            // The chooser is started with request code 100 and, when one exists, the current
            // posId. onActivityResult() reads the picked position back under that same code.
            case R.id.lay_pos:
                if (PrintApplication.getInstance().getPubDatas().size() == 0) {
                    Intent intent2 = new Intent(mContext, CompanyPositionEditActivity.class);
                    intent2.putExtra("way", "new");
                    startActivity(intent2);
                } else {
                    Intent intent1 = new Intent(mContext, ChoosePubPosActivity.class);
                    if (posId != -1) {
                        intent1.putExtra("posId", posId);
                    }
                    startActivityForResult(intent1, 100);
                }
                break;
        }
    }


    /**
     * Confirms the spend. desc is the label of the selected grid option, such as "置顶2周".
     * Confirming calls save(), and cancelling releases the buy-button lock.
     */
    private void showBuySure() {
        String msg = "是否确定对该职位 " + desc;
        toastDialog = new ResumeToastDialog(mContext, msg, "确定", "取消");
        toastDialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (getToastDialog() != null) {
                    getToastDialog().dismiss();
                }
                save();
            }

            @Override
            public void doCancel() {
                if (getToastDialog() != null) {
                    getToastDialog().dismiss();
                }
                isClick = false;
            }
        });
        toastDialog.show();
    }

    /**
     * Guards the buy button against repeated taps while a confirm dialog, a payment dialog or a
     * save request is in progress.
     */
    private boolean isClick = false;



    /**
     * Switches the current mode to the free grid when weeks remain. It shows the remaining count
     * in the title, points the adapter at that mode's options and resets the summary to option 0
     * (1 week, 7 days).
     */
    private void updateUI() {
        // The zero branches show the price section, but callers only reach updateUI() when the
        // count is nonzero, so normally lay_show is what becomes visible.
        if (pos_type == 0) {
            if (upWeeksLeft == 0) {
                lay_pay.setVisibility(View.VISIBLE);
                lay_show.setVisibility(View.GONE);
            } else {
                lay_pay.setVisibility(View.GONE);
                lay_show.setVisibility(View.VISIBLE);
            }
            String txt = "选择周期（置顶剩余：<font color='#FF7500'>" + upWeeksLeft + "</font>周）";
            tv_show_tit.setText(Html.fromHtml(txt));
            Logger.e("===tops" + tops.toString());
            adapter.setData(tops);
            String txt1 = "置顶：<font color='#FF6B0B'>" + tops.get(0).weeks + "</font>周";
            tv_price.setText(Html.fromHtml(txt1));
            desc = "置顶" + tops.get(0).weeks + "周";
            tvEndTime.setText(DateUtils.getNextDay("" + tops.get(0).weekDays));
            tvToast2.setText(getString(R.string.txt_pos_top_toast2));
        } else {
            if (redWeeksLeft == 0) {
                lay_pay.setVisibility(View.VISIBLE);
                lay_show.setVisibility(View.GONE);
            } else {
                lay_pay.setVisibility(View.GONE);
                lay_show.setVisibility(View.VISIBLE);
            }
            String txt = "选择周期（高亮剩余：<font color='#FF7500'>" + redWeeksLeft + "</font>周）";
            tv_show_tit.setText(Html.fromHtml(txt));
            adapter.setData(highs);
            String txt1 = "高亮：<font color='#FF6B0B'>" + highs.get(0).weeks + "</font>周";
            tv_price.setText(Html.fromHtml(txt1));
            desc = "高亮" + highs.get(0).weeks + "周";
            tvEndTime.setText(DateUtils.getNextDay("" + highs.get(0).weekDays));
            tvToast2.setText(getString(R.string.txt_pos_high_toast2));
        }
        // This matches option 0, whose weeks is 1. A save right after a mode switch therefore
        // spends 1 week, unless another grid option is tapped first.
        weekDays = 1;
        tv_buy_txt.setText("立即推广");
    }

    /**
     * Draws the pinned-mode header, texts and tab styling. It also resets the price list selection
     * to row 0 and shows the price section. Callers then call updateUI() to switch to the grid if
     * needed.
     */
    private void setTopUI() {
        tvPosTit.setText("置顶职位");
        tvTimeTit.setText("置顶时间");
        tvTag1.setText("曝光多、见效快、增流量");
        tvToast.setText("适用于手机端/电脑端（所有城市不限）,多次购买可以叠加延长置顶时间");
        tvToast2.setText(getString(R.string.txt_pos_top_toast));
        tvDes.setText(getString(R.string.txt_pos_top));
        ivShow.setImageResource(R.mipmap.img_pos_top);
        tv_top.setBackgroundResource(R.drawable.shape_popular_pos_mid_bg);
        tv_high.setBackground(null);
        tv_top.setTextColor(getResources().getColor(R.color.new_topic_color));
        tv_high.setTextColor(getResources().getColor(R.color.text_black_66));
        tv_top.getPaint().setFakeBoldText(true);
        tv_high.getPaint().setFakeBoldText(false);
        tv_top.setTextSize(16);
        tv_high.setTextSize(14);
        // index must be reset before setTopUI2() redraws the rows, because setPriceUI() always
        // selects package 0 as the pay target.
        index = 0;
        lay_pay.setVisibility(View.VISIBLE);
        lay_show.setVisibility(View.GONE);
    }

    /**
     * The emptiness check is required because setPriceUI() reads element 0 after its loop and
     * would throw on an empty list.
     */
    private void setTopUI2() {
        if (mTopDatas.size() > 0) {
            setPriceUI(mTopDatas);
        }
        tv_buy_txt.setText("立即购买");
    }

    private void setHighUI2() {
        if (mHighDatas.size() > 0) {
            setPriceUI(mHighDatas);
        }
        tv_buy_txt.setText("立即购买");
    }

    /**
     * Mirrors setTopUI() for highlighted mode, with the tab styles swapped.
     */
    private void setHighUI() {
        tvTag1.setText("提排名、增投递、高曝光");
        tvToast.setText("适用于手机端/电脑端（所有城市不限）,多次购买可以叠加延长高亮时间");
        tvToast2.setText(getString(R.string.txt_pos_high_toast));
        tvDes.setText(getString(R.string.txt_pos_high));
        ivShow.setImageResource(R.mipmap.img_pos_high);
        tv_high.setBackgroundResource(R.drawable.shape_popular_pos_mid_bg);
        tv_top.setBackground(null);
        tv_high.setTextColor(getResources().getColor(R.color.new_topic_color));
        tv_top.setTextColor(getResources().getColor(R.color.text_black_66));
        tv_high.getPaint().setFakeBoldText(true);
        tv_top.getPaint().setFakeBoldText(false);
        tv_top.setTextSize(14);
        tv_high.setTextSize(16);
        index = 0;
        lay_pay.setVisibility(View.VISIBLE);
        lay_show.setVisibility(View.GONE);
        tvPosTit.setText("高亮职位");
        tvTimeTit.setText("高亮时间");
    }

    /**
     * Spends remaining weeks on the selected position without payment. It sends the company user
     * id, posId, the week count and a flag of "2" for pinned or "1" for highlighted mode.
     */
    private void save() {
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        map.put("posId", posId + "");
        map.put("weekDays", weekDays + "");
        if (pos_type == 0) {
            map.put("flag", "2");
        } else {
//            高亮
            map.put("flag", "1");
        }

        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.recruit.example/mem/position/upred/update", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                // The buy lock and the loading indicator are released before parsing, so a
                // malformed response cannot leave the button blocked.
                isClick = false;
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // On "200" the page reloads the remaining weeks and packages through
                    // getVipData(), and other screens are told about the change through the two
                    // events.
                    if (jsonObject.getString("code").equals("200")) {
//                        刷新
                        getVipData();
                        EventBus.getDefault().post(new PaySucceedEvent.Succeed(true));
                        EventBus.getDefault().post(new PositionEvent.PositionManageEvent(0, true)); // the position lists reload: its top mark
                    }
                    // The server's msg is shown whatever the code is, so failures show the
                    // server's own text.
                    ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Object error) {
                dismissDialog();
                isClick = false;
            }
        });
    }

    private int getPosType() {
        return pos_type;
    }

    private int getPosId() {
        return posId;
    }

    private List<VipBean> getHighs() {
        return highs;
    }

    private List<VipBean> getTops() {
        return tops;
    }

    /**
     * Payment dialog created on each paid buy. dismiss() closes it and tolerates null, for example
     * when onDestroy() runs before any purchase.
     */
    private PayUtilDialog dialog;
    /**
     * 弹窗按钮点击事件
     */
    private PayUtilDialog.ClickListenerInterface listenerInterface = new PayUtilDialog.ClickListenerInterface() {

        // WeChat path: checks that the installed app's reported API level is at least the fixed
        // threshold. It then closes the pay dialog and starts the order with the selected package,
        // the user id and the position. The result arrives later in onWxPayResultEvent().
        @Override
        public void wxpay() {
            //判断微信是否可用，支不支持支付功能
            IWXAPI wxapi = WxApiHolder.getInstance().getApi(NewPopularizePostActivity.this);
            boolean canPay = wxapi.getWXAppSupportAPI() >= 570425345;
            if (!canPay) {
                ToastDialog.showToast(mContext, "微信支付失败");
            } else {
                dismiss();
                showAlertDialog();
                // The buy lock is released as soon as the WeChat payment starts, not when its
                // result arrives.
                setIsClick(false);
                WXPayTask wxPayTask = new WXPayTask();
                wxPayTask.startCompanyPosWXPay(NewPopularizePostActivity.this, getPayPackageId(), (String) SpUtil.getInstance().get("companyuserid", ""), getPosId());
            }
        }

        // Alipay path: requests a signed order string from the server through loadData(), then
        // closes the pay dialog.
        @Override
        public void alipay() {
            loadData();
            dismiss();
        }

    };

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Requests an Alipay order for the selected package and position. A "500" code shows the
     * server message. Otherwise the data string is passed unchanged to aliPay().
     */
    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("posId", posId + "");
        map.put("packageId", pay_package_id + "");
        map.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        PayDao.getPackageOrderInfo(HttpNet.POST, "http://app.recruit.example/mem/order/ali/pay", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // optString returns an empty string for a missing field, so only an explicit
                    // "500" code stops the flow. An empty data value is still passed on to
                    // aliPay().
                    if (jsonObject.optString("code").equals("500")) {
                        ToastDialog.showToast(mContext, jsonObject.optString("msg"));
                        setIsClick(false);
                        return;
                    }
                    String orderStr = jsonObject.optString("data");
                    aliPay(orderStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, getString(R.string.link_server_fail));
                }
                // The buy lock is released once the order request finishes, whether the Alipay SDK
                // flow started or parsing failed.
                setIsClick(false);
            }

            @Override
            public void failed(Object error) {
                setIsClick(false);
                ToastDialog.showToast(mContext, getString(R.string.pay_order_request_fail));
            }
        });
    }

    /**
     * Runs the base setup, which is expected to call initView() and its ButterKnife binding, and
     * then binds the views a second time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Closes any open payment dialog and unregisters from EventBus, pairing with the register call
     * in initListener().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the position picked in the chooser started with request code 100. The summary line
     * is built with the same salary and degree rules as initData().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as the user backing out, keeps the previous position
        // and summary.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
//                    薪资
                StringBuffer buffer = new StringBuffer();
                if (!Util.StringisNull(data.getStringExtra("salaryName"))) {
                    //不限
                    if (UIUtils.getString(R.string.no_condition2).equals(data.getStringExtra("salaryName")) || "面议".equals(data.getStringExtra("salaryName"))) {
                        buffer.append(UIUtils.getString(R.string.negotiable));
                    } else {
                        buffer.append(data.getStringExtra("salaryName") + "元/月");
                    }
                } else {
                    buffer.append(UIUtils.getString(R.string.negotiable));
                }

                String reqDegreeName = data.getStringExtra("reqDegreeName");
                if (UIUtils.getString(R.string.no_condition2).equals(reqDegreeName)) {
                    buffer.append(" • " + UIUtils.getString(R.string.degree_unlimit));
                } else {
                    buffer.append(" • " + reqDegreeName);
                }
                tvPosDesc.setText(buffer);
                tvPosName.setText(data.getStringExtra("name"));
                // If the result has no posId extra, posId becomes -1 and the buy button asks the
                // user to choose a position again.
                posId = data.getIntExtra("posId", -1);
            }
        }
    }


    /**
     * Rebuilds the price list from scratch, one row per package, showing its day count, "天", the
     * price and "可叠加". The row at index is highlighted. Afterwards it sets package 0 as the pay
     * target and shows its price, so callers must pass a non-empty list.
     */
    private void setPriceUI(List<PayPackageBean> mDatas) {
        llPayDetail.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            View view = View.inflate(mContext, R.layout.layout_pay_detail_item, null);
            TextView tvPayDetailType = view.findViewById(R.id.tv_pay_detail_type);
            TextView tvPayDetailMoney = view.findViewById(R.id.tv_pay_detail_money);
            TextView tvPayTime = view.findViewById(R.id.tv_pay_time);
            tvPayTime.setText("可叠加");
            TextView tvPayDetail = view.findViewById(R.id.tv_pay_detail);
            View rlPayDetail = view.findViewById(R.id.rl_pay_detail);
            tvPayDetail.setText("" + mDatas.get(i).day);
            tvPayDetailType.setText("天");
            tvPayDetailMoney.setText("¥" + mDatas.get(i).price);
            // Only one row matches index. If index is beyond the list, for example when a shorter
            // list follows an earlier selection, no row is highlighted.
            if (i == index) {
                tvPayDetailMoney.setTextColor(Color.parseColor("#DA8049"));
                tvPayDetailType.setTextColor(Color.parseColor("#DA8049"));
                tvPayDetail.setTextColor(Color.parseColor("#DA8049"));
                rlPayDetail.setBackgroundResource(R.drawable.shape_line_vip_select);
            } else {
                tvPayDetailMoney.setTextColor(getResources().getColor(R.color.color33));
                tvPayDetailType.setTextColor(getResources().getColor(R.color.color33));
                tvPayDetail.setTextColor(getResources().getColor(R.color.color33));
                rlPayDetail.setBackgroundResource(R.drawable.shape_line_ea_2);
            }
            llPayDetail.addView(view);
            final int temp = i;
            // temp captures the loop value so that each row's listener uses its own position.
            rlPayDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setIndex(temp);
                    // Redrawing resets the pay fields to package 0, so the setters below must run
                    // after it to keep the tapped package. For example, tapping row 1 sets index
                    // to 1, highlights it and then stores row 1's package, price and end date.
                    setPriceUI(mDatas);
                    setPayType(mDatas.get(temp).packageName);
                    setPayMoney("" + mDatas.get(temp).price);
                    setPayPackageId(mDatas.get(temp).packageId);
                    tvEndTime.setText(DateUtils.getNextDay("" + mDatas.get(temp).day));
                    tv_price.setText(getPayMoney() + "元");
                }
            });
        }
        // Defaults the pay target to the first package even when index points elsewhere. The row
        // click handler overrides this right after its redraw.
        pay_type = mDatas.get(0).packageName;
        pay_money = "" + mDatas.get(0).price;
        pay_package_id = mDatas.get(0).packageId;
        tv_price.setText(pay_money + "元");
    }

    private int getPayPackageId() {
        return pay_package_id;
    }

    private boolean isTopShow = false;
    private boolean isHighShow = false;

    private void setPayType(String pay_type) {
        this.pay_type = pay_type;
    }

    private void setPayMoney(String pay_money) {
        this.pay_money = pay_money;
    }

    private void setPayPackageId(int pay_package_id) {
        this.pay_package_id = pay_package_id;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    private void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    private String getPayMoney() {
        return pay_money;
    }

    private void setDesc(String desc) {
        this.desc = desc;
    }

    private void setWeekDays(int weekDays) {
        this.weekDays = weekDays;
    }

    private int getRedWeeksLeft() {
        return redWeeksLeft;
    }

    private int getUpWeeksLeft() {
        return upWeeksLeft;
    }

    private ResumeToastDialog getToastDialog() {
        return toastDialog;
    }
}
