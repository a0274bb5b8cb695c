/*
 * Shows the purchasable packages fetched from the server in a horizontal list, lets the user pick
 * one, and pays for it through Alipay or WeChat from a bottom popup. On start, requetData loads
 * the list and preselects the entry at index. Item clicks and setPriceUI keep index, pay_type,
 * pay_money and pay_package_id in step with the selection. The buy button opens the popup, whose
 * pay button either confirms an order and hands it to AliPayTask, or starts WXPayTask and waits
 * for a WxPayResultEvent. Either successful path logs a payment event and finishes the activity,
 * and EventBus registration in initView is paired with unregister in onDestroy.
 */
package telnonia.com.cn.my.pay.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.pay.dao.PayDao;
import telnonia.com.cn.my.pay.event.PaySucceedEvent;
import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.my.pay.model.AliPayTask;
import telnonia.com.cn.my.pay.model.PackageBean;
import telnonia.com.cn.my.pay.model.WXPayTask;
import telnonia.com.cn.my.resume.view.BuyRecordActivity;
import telnonia.com.cn.my.user.ResAgreement;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.Util;

import wechat.WxApiHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PackageListActivity extends BaseActivity {

    /**
     * Values of selectType; WeChat is the method in effect until the user taps the Alipay row.
     */
    private static final int PAY_TYPE_WX =0;

    private static final int PAY_TYPE_ALIPAY = 1;

    /**
     * Intent extra key read in init, with HIGHT_LIGHT, RESUME_TOP and HIGHT_LIGHT_TOP as the
     * declared values.
     */
    public static final String PACKAGE_TYPE="package_type";

    public static final int HIGHT_LIGHT =1;

    public static final int RESUME_TOP =2;

    public static final int HIGHT_LIGHT_TOP =3;

    //标题
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_price_unit)
    TextView tv_price_unit;


    /**
     * Popup for the current payment; a new one replaces it on every showPayDialog call, and it is
     * dismissed by its close button, a successful payment or onDestroy.
     */
    private PopupWindow mPopWindow;

    private int type;

    private UserVipAdpter adpter;
    /**
     * Shared with the adapter through setData; the isSelected flags on these beans drive the card
     * highlighting, and the bean at index is flagged after each load or click.
     */
    private List <PackageBean.PayPackageBean> list=new ArrayList<>();

    /**
     * pay_type holds the selected package's name, not the payment method; it labels the popup and
     * is passed to AliPayTask. pay_money is the price as a string, and index is the selected
     * position, starting at 0 so the first package is preselected.
     */
    private String pay_type="";
    private String pay_money="";
    private int index=0;
    private int selectType=PAY_TYPE_WX;
    /**
     * The selected bean's type field, sent to the server as typeId and to WXPayTask; the pay
     * button starts no payment while it is -1.
     */
    private int pay_package_id;

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    @BindView(R.id.tv_buy)
    View tv_buy;


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing extra falls back to HIGHT_LIGHT.
        type = getIntent().getIntExtra(PACKAGE_TYPE,HIGHT_LIGHT);
    }


    @Override
    protected void initData() {
        // Without a network the package list is not requested and stays empty.
        if(Util.checkNet(this))requetData();
    }

    @Override
    protected void initListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog();
            }
        });

        findViewById(R.id.tv_resume_buy_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, BuyRecordActivity.class));
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_detail);
        ButterKnife.bind(this);
        // the older 我的账户's views share this layout
        findViewById(R.id.top_bar_back_btn).setVisibility(View.GONE);
        findViewById(R.id.banlceview).setVisibility(View.GONE);
        ((View) findViewById(R.id.income_detail).getParent()).setVisibility(View.GONE);
        ((View) findViewById(R.id.member_private_all_order_lin).getParent()).setVisibility(View.GONE);
        findViewById(R.id.incomedetail_listview).setVisibility(View.GONE);
        setStatus();
        // Unregistered in onDestroy; the two @Subscribe methods below receive the WeChat result
        // and the finish broadcast.
        EventBus.getDefault().register(this);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleview.setLayoutManager(manager);
        adpter = new UserVipAdpter(this);
        adpter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Every flag is cleared first so only the tapped card is highlighted, and index is
                // set before setPriceUI because that method reads the price and name through
                // index.
                for(PackageBean.PayPackageBean bean:list){
                    bean.isSelected=false;
                }
                index =position;
                list.get(position).isSelected=true;
                adpter.notifyDataSetChanged();
                pay_package_id =list.get(position).type;
                pay_type=list.get(position).packageName;
                setPriceUI();
            }
        });
        recycleview.setAdapter(adpter);
    }

    /**
     * Loads the package list behind a loading dialog that the callback closes on both paths. An
     * Exception delivered as the result, a code of "500", or any exception while reading the data
     * each end in a toast; an empty payPackageList13, for example, makes list.get(index) throw
     * after the list was cleared.
     */
    private void requetData() {
        showAlertDialog();
        HashMap<String,String> params=new HashMap<>();
        PayDao.getPackageList(HttpNet.GET,"https://app.jobsite.example/user/pay/vip", params, new BaseCallBack() {
            @Override
            public void success(Object o) {
                dismissDialog();
                // A null result is ignored silently, with no toast.
                if(o==null)return;
                try{
                    if(o instanceof Exception){
                        ToastDialog.showToast(mContext, mContext.getString(R.string.link_server_fail));
                        return;
                    }
                    PackageBean bean=(PackageBean)o;
                    if("500".equals(bean.getCode())){
                        ToastDialog.showToast(mContext,bean.getMsg());
                        return;
                    }

                    list.clear();
                    list.addAll(bean.data.payPackageList13);
                    // index keeps its last value, 0 on the first load, so this preselects that
                    // position; the fields set below mirror what an item click would set.
                    list.get(index).isSelected=true;
                    adpter.setData(list);
                    pay_type = bean.data.payPackageList13.get(index).packageName;
                    pay_money=bean.data.payPackageList13.get(index).price+"";
                    pay_package_id =bean.data.payPackageList13.get(index).type;
                    setPriceUI();

                }catch (Exception e){
                    e.printStackTrace();
                    ToastDialog.showToast(mContext,mContext.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, mContext.getString(R.string.link_server_fail));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed here so its window is not left attached to a destroyed activity.
        EventBus.getDefault().unregister(this);
        if(mPopWindow!=null){
            mPopWindow.dismiss();
            mPopWindow=null;
        }

    }

    //设置窗口背景透明度
    private void setBackgroundAlpha(float f) {
        // Dims the whole activity window behind the popup: 0.6 while it is open, set back to 1 by
        // the dismiss listener.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = f;
        mContext.getWindow().setAttributes(lp);
    }

    private void setPriceUI(){
        // Requires index to be a valid position and packageName to contain a '/': the segment
        // after the first '/' becomes the unit. For a price of 30 and a name of "A/month" the
        // labels read "30" and "元/month".
        pay_money=list.get(index).price+"";
        tv_price.setText(pay_money);
        String[] names = list.get(index).packageName.split("/");
        String period = names[1];
        tv_price_unit.setText("元/"+period);
    }

    /**
     * Builds a fresh popup on each call from the current pay_money and pay_type, so its labels
     * reflect the selection at the moment the buy button was tapped. selectType keeps its value
     * from one popup to the next.
     */
    private void showPayDialog(){
        View view=View.inflate(this,R.layout.layout_popuwindow_pay,null);
        TextView tv_price=(TextView)view.findViewById(R.id.tv_price);
        TextView tv_pac_name=(TextView)view.findViewById(R.id.tv_pac_name);
        tv_price.setText(pay_money);
        tv_pac_name.setText(pay_type);
        ImageView iv_wx=(ImageView) view.findViewById(R.id.iv_wx);
        ImageView iv_alipay=(ImageView) view.findViewById(R.id.iv_alipay);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mPopWindow){
                    mPopWindow.dismiss();
                }
            }
        });
        view.findViewById(R.id.ll_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selectType and the two check icons change here; nothing is paid until
                // btn_pay is tapped.
                selectType = PAY_TYPE_WX;
                iv_wx.setImageResource(R.drawable.ic_checked);
                iv_alipay.setImageResource(R.drawable.ic_checkbox_disable);
            }
        });
        view.findViewById(R.id.ll_zfb_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = PAY_TYPE_ALIPAY;
                iv_wx.setImageResource(R.drawable.ic_checkbox_disable);
                iv_alipay.setImageResource(R.drawable.ic_checked);
            }
        });

        view.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both payment methods require a network and a package id other than -1; otherwise
                // the tap starts no payment.
                if(Util.checkNet(mContext) && pay_package_id !=-1){
                    if(selectType == PAY_TYPE_ALIPAY){
                        requestData();
                    }else if(selectType == PAY_TYPE_WX){
                        //判断微信客户端是否支持支付
                        boolean isSupport = WxApiHolder.getInstance().getWxApi(PackageListActivity.this).getWXAppSupportAPI() >= 570425345;

                        if(!isSupport){
                            ToastDialog.showToast(mContext,"微信支付失败");
                            return;
                        }
                        // The loading dialog opened here is closed in onWxPayResultEvent, where the
                        // WeChat flow ends.
                        showAlertDialog();
                        // The user id is read from SpUtil under "myuserid", and the package id is
                        // passed as a string.
                        WXPayTask task = new WXPayTask(PackageListActivity.this, (String) SpUtil.getInstance().get("myuserid",""),pay_package_id +"");
                        task.setPay_money(pay_money);
                        task.setDesc("简历置顶高亮-微信");
                        task.startWXPay();
                    }
                }
            }
        });

        view.findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ResAgreement.class);
                intent.putExtra("type",4);
                mContext.startActivity(intent);
            }
        });


        // Focusable and outside-touchable, so a tap outside or the back key closes it, which fires
        // the dismiss listener that undoes the dimming.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setAnimationStyle(R.style.popupwindowAnimation);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.6f);
        //消失回调
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //回复透明度
                setBackgroundAlpha(1f);
            }
        });

        if (null != mPopWindow) {
            // Shown at the bottom, centred horizontally, in the window that holds tv_buy.
            mPopWindow.showAtLocation(tv_buy, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Asks the server to confirm an order for pay_package_id and hands the returned data string to
     * Alipay. The trade number taken from data, or the package id when Util.getTraNo returns null,
     * is stored under "out_trade_no" so the success handlers log the same order id. Any failure
     * while parsing or logging shows the server-failure toast and skips Alipay.
     */
    private void requestData() {
        HashMap<String,String> params= new HashMap<>();
        params.put("myUserId",(String)SpUtil.getInstance().get("myuserid",""));
        params.put("typeId",pay_package_id +"");
        PayDao.getPackageOrderInfo(HttpNet.POST, "https://app.jobsite.example/user/center/pay/confirm", params, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    // The whole response is read as JSON; optString yields an empty string when
                    // data is missing.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String data = jsonObject.optString("data");
                    String s = Util.getTraNo(data);
                    String total_fee = s == null? (pay_package_id +""):Util.getTraNo(data);
                    SpUtil.getInstance().put("out_trade_no",total_fee);
                    Map map1=new HashMap();
                    map1.put("userid", "userid-" + SpUtil.getInstance().get("myuserid",""));
                    map1.put("orderid", "" + total_fee);
                    map1.put("item", "简历置顶高亮-支付宝");
                    map1.put("amount",pay_money);
                    MobclickAgent.onEvent(mContext, "__submit_payment", map1);
                    aliPay(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext,getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object o) {
                ToastDialog.showToast(mContext, getString(R.string.pay_order_request_fail));
            }
        });
    }

    /**
     * Only the success path is handled here: it closes the popup, logs the finish event with the
     * stored order id, finishes the activity, then posts PayFinishEvent and Succeed(true) to
     * subscribers.
     */
    private void aliPay(String data){
        AliPayTask task = new AliPayTask(this,data,pay_type);
        task.setOnPaySuccess(new AliPayTask.OnPaySuccessListener() {
            @Override
            public void success() {
                if(mPopWindow != null)mPopWindow.dismiss();
                Map map1=new HashMap();
                map1.put("userid", "userid-" + SpUtil.getInstance().get("myuserid",""));
                map1.put("orderid", "" + SpUtil.getInstance().get("out_trade_no",""));
                map1.put("item", "简历置顶高亮-支付宝支付");
                map1.put("amount",pay_money);
                MobclickAgent.onEvent(mContext, "__finish_payment", map1);
                finish();
                EventBus.getDefault().post(new PaySucceedEvent.PayFinishEvent());
                EventBus.getDefault().post(new PaySucceedEvent.Succeed(true));
            }
        });
        task.startAliPay();
    }


    @Subscribe
    public void onWxPayResultEvent(WxPayResultEvent event){
        // The loading dialog is closed for every result, but only a success closes the popup and
        // finishes, so after a failure the popup stays open for another attempt.
        dismissDialog();
        if(event.isPaySuccess()){
            if(mPopWindow != null)mPopWindow.dismiss();
            Map map1=new HashMap();
            map1.put("userid", "userid-" + SpUtil.getInstance().get("myuserid",""));
            map1.put("orderid", "" + SpUtil.getInstance().get("out_trade_no",""));
            map1.put("item", "简历置顶高亮-微信支付");
            map1.put("amount",pay_money);
            MobclickAgent.onEvent(mContext, "__finish_payment", map1);
            finish();
        }
    }

    @Subscribe
    public void OnPayFinish(PaySucceedEvent.PayFinishEvent finishEvent){
        finish();
    }

}
