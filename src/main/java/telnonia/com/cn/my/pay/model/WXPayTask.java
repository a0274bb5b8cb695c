/*
 * Starts WeChat in-app payments for several kinds of purchase, and keeps the resulting order
 * number so it can be checked later. Each start method follows the same steps: it checks its ids,
 * posts them to an order endpoint, reads the signed payment fields from the JSON reply into a
 * PayReq, saves out_trade_no in SpUtil, registers the app with the WeChat SDK and sends the
 * request. Some flows also log a MobclickAgent event that uses the desc and pay_money set through
 * the setters. On any failure the start methods show a connection-failure toast and close the
 * BaseActivity dialog. Callers can later pass getTradeNo() to checkTradeNoAvailable to query that
 * order, and clearTradeNo() resets the saved number.
 */
package telnonia.com.cn.my.pay.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import wechat.WxApiHolder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.pay.model.OutTradeModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.pay.dao.PayDao;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交订单生成后支付
 */

public class WXPayTask {
    /**
     * 套餐金额
     */
    private String pay_money;
    /**
     * 套餐描述
     */
    private String desc;
    /**
     * Set only by the three-argument constructor and read by startCourseWXPay and startWXPay; the
     * no-argument constructor leaves it null, so those two methods need the other constructor.
     * Every start method casts its activity to BaseActivity, so a plain Activity there throws
     * ClassCastException.
     */
    private Activity activity;
    /**
     * 微信支付单号 缓存
     */
    private static final String  key="out_trade_no";
    /**
     * 购买课程，套餐包id
     */
    private String packageId;
    /**
     * 购买者id
     */
    private String userId;
    /**
     * Used only by checkTradeNoAvailable, whose success branch hands over the parsed
     * Response<OutTradeModel>.
     */
    public static interface  WXCallback{
         /**
          * Receives the whole Response<OutTradeModel> wrapper, not just its data; the caller casts
          * it back.
          */
         void success(Object object);
         /**
          * Carries no reason, so an empty order number, a transport error, a non-200 code and a
          * parse error all look the same to the caller.
          */
         void fail();
    }
    /**
     * Use this constructor for startCourseWXPay and startWXPay, which read activity, userId and
     * packageId from fields rather than from parameters.
     */
    public WXPayTask(Activity activity, String userId, String packageId) {
        this.activity = activity;
        this.packageId = packageId;
        this.userId = userId;
    }

    /** For the flows that take their own activity and ids (the company's and the video list's). */
    public WXPayTask() {
    }

    /**
     * 查询订单状态
     */
    public static void checkTradeNoAvailable(String tradeNo,final WXCallback callback){
        // Guards against a missing or blank order number before any network call, so a cleared
        // cache (see clearTradeNo) never reaches the server.
        if(tradeNo==null||Util.StringisNull(tradeNo)){
            // The failure is posted to the main looper rather than called inline, so the callback
            // still runs later on the UI thread and never inside the caller's own stack frame.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.fail();
                }
            });
            return;
        }
        // Order-status query endpoint; the order number is sent as out_trade_no, the same key the
        // start methods read from the pay reply.
        final String url="https://app.jobsite.example/pay/orderquery";
        HashMap<String, String> params=new HashMap<>();
        params.put("out_trade_no",tradeNo);
        // Goes through HttpNetNew, not PayDao, unlike the start methods.
        HttpNetNew.doHttpRequest(HttpNetNew.POST, url, params, new BaseCallBack() {
            @Override
            public void failed(Object object) {
                // Transport failures are passed straight to fail without posting to the main
                // looper.
                callback.fail();
            }

            @Override
            public void success(Object object) {
                try {
                    Gson gson=new Gson();
                    // The anonymous TypeToken subclass keeps the full generic type, so Gson can
                    // build the data field as an OutTradeModel rather than a generic map.
                    Type type  =new TypeToken<Response<OutTradeModel> >(){}.getType();
                    // Declared final so the Runnable below can capture it.
                    final Response<OutTradeModel> tradeNoModel =gson.fromJson(object.toString(),type);
                    if(tradeNoModel!=null){
                        // Only the string "200" counts as success; for example a reply with code
                        // "500", or with no code at all, takes the fail branch.
                        if("200".equals(tradeNoModel.code)){
                            // Success is posted to the main looper, so callers can update views
                            // directly in success().
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.success(tradeNoModel);
                                }
                            });
                        }else{
                            callback.fail();
                        }
                    }else{
                        // Gson returns null for an empty body, and that case is reported as a
                        // failure too.
                        callback.fail();
                    }
                } catch (Exception e) {
                    // Malformed JSON or a type mismatch during parsing ends up here, so the caller
                    // still gets exactly one fail call.
                    e.printStackTrace();
                    callback.fail();
                }
            }
        });
    }


    /**
     * 清除微信支付单号缓存
     * */
    public static void clearTradeNo(){
        // Writes an empty string instead of removing the entry, which matches the default
        // getTradeNo uses, so a cleared number and one never saved read the same.
        SpUtil.getInstance().put(key,"");
        Logger.e("清除订单缓存");
    }

    /**
     * 获取微信支付单号缓存
     * */
    public static String getTradeNo(){
        // The default "" is returned when nothing has been saved yet; the cast assumes the stored
        // value was written as a String, which saveTradeNo and clearTradeNo both do.
        String tradeNo= (String) SpUtil.getInstance().get(key,"");
        Logger.e("取出订单号："+tradeNo);
        return tradeNo;
    }

    /**
     * 保存微信支付单号缓存
     * */
    private static void saveTradeNo(String tradeNo){
        // Only one order number is kept at a time; each new payment overwrites the number from the
        // previous one.
        SpUtil.getInstance().put(key,tradeNo);
        Logger.e( "paylog","保存支付订单："+tradeNo);
    }
    /**
     *发起微信支付
     */
    public static void  startVideoWXPay(final Activity activity,String uId, String pId){
        // An empty package id or an empty user id aborts with the connection-failure toast and a
        // closed dialog before any request is made.
        if(pId.equals("")||TextUtils.isEmpty(uId)){
            ToastDialog.showToast(activity, UIUtils.getString(R.string.link_server_fail));
            ((BaseActivity)activity).dismissDialog();
            return;
        }
        final String url="https://app.jobsite.example/common/video/order/buy/weixin/pay";
        HashMap<String, String> params=new HashMap<>();
        // The empty-string prefix turns the value into a String for the form parameters.
        params.put("packageId",""+pId);
        params.put("myUerId",uId);
        // PayDao sends the request; the callback below reads either a JSON string or an Exception
        // passed in as the result object.
        PayDao.startWXPay(HttpNet.POST, url, params, new BaseCallBack() {
            @Override
            public void failed(Object object) {

                ((BaseActivity)activity).dismissDialog();
                // A transport failure closes the dialog and shows the generic connection-failure
                // message.
                ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object object) {
                // A null result is ignored: no toast is shown and no request is sent.
                if (object != null) {
                    try {
                        // An Exception can come back through success rather than failed, and it is
                        // handled the same way as a transport failure.
                        if (object instanceof Exception) {
                            ((BaseActivity)activity).dismissDialog();
                            ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));

                            return;
                        }
                        // Malformed JSON throws JSONException here, which the catch below turns
                        // into the generic failure toast.
                        JSONObject   jsonObject    =new JSONObject(object.toString());
                        String code=jsonObject.optString("code");
                        // Only code "500" is treated as a server refusal, and its msg is shown to
                        // the user; any other code, or no code, goes on to read the data object.
                        if ("500".equals(code)) {
                            ((BaseActivity)activity).dismissDialog();
                            ToastDialog.showToast(activity, jsonObject.optString("msg"));
                        } else {
                            JSONObject appData = jsonObject.optJSONObject("data");
                            // optJSONObject returns null when data is absent or is not an object,
                            // so the server's msg is shown instead of starting payment.
                            if (appData == null) {
                                ToastDialog.showToast(activity, jsonObject.optString("msg"));
                                ((BaseActivity)activity).dismissDialog();
                                return;
                            }
                            // The keys are read in lower case to match the reply; optString gives
                            // "" for any missing key, so a missing field still builds a PayReq,
                            // which the SDK then receives with that blank value.
                            PayReq request = new PayReq();
                            request.appId = appData.optString("appid");
                            request.partnerId = appData.optString("partnerid");
                            request.prepayId= appData.optString("prepayid");
                            request.nonceStr= appData.optString("noncestr");
                            request.timeStamp= appData.optString("timestamp");
                            // Unlike the others, getString throws when package is missing, so a
                            // reply without it ends in the catch block and no payment starts.
                            request.packageValue = appData.getString("package");
                            request.sign= appData.optString("sign");
                            request.extData = "app data"; // optional
                            // The order number is saved before sendReq hands control to WeChat, so
                            // a later getTradeNo call finds it when the order is queried.
                            saveTradeNo(appData.optString("out_trade_no"));
                            // The SDK expects the app to be registered before a request is sent,
                            // so this call must stay ahead of sendReq.
                            WxApiHolder.getInstance().getApi(activity).registerApp("YOUR_WX_APP_ID");
                            WxApiHolder.getInstance().getApi(activity).sendReq(request);

                        }
                    } catch (Exception e) {
                        ((BaseActivity)activity).dismissDialog();
                        e.printStackTrace();
                        ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));
                    }
                }
            }
        });
    }


    /**
     * 发起微信支付-企业职位
     */
    public void  startCompanyPosWXPay(final Activity activity,int packageId, String memId,int posId){
        // -1 is the "no id" value for both int ids; for example packageId 3 with posId -1 aborts
        // without a request.
        if(packageId==-1||TextUtils.isEmpty(memId)||posId==-1){
            ToastDialog.showToast(activity, UIUtils.getString(R.string.link_server_fail));
            ((BaseActivity)activity).dismissDialog();
            return;
        }
        final String url="https://app.jobsite.example/mem/order/weixin/pay";
        HashMap<String, String> params=new HashMap<>();
        // The int ids are turned into strings, so packageId 3 is sent as "3".
        params.put("packageId",""+packageId);
        params.put("memId",memId);
        params.put("posId",""+posId);
        PayDao.startWXPay(HttpNet.POST, url, params, new BaseCallBack() {
            @Override
            public void failed(Object object) {

                ((BaseActivity)activity).dismissDialog();
                ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object object) {
                if (object != null) {
                    try {
                        if (object instanceof Exception) {
                            ((BaseActivity)activity).dismissDialog();
                            ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));

                            return;
                        }
                        JSONObject   jsonObject    =new JSONObject(object.toString());
                        String code=jsonObject.optString("code");
                        if ("500".equals(code)) {
                            ((BaseActivity)activity).dismissDialog();
                            ToastDialog.showToast(activity, jsonObject.optString("msg"));
                        } else {
                            JSONObject appData = jsonObject.optJSONObject("data");
                            if (appData == null) {
                                ToastDialog.showToast(activity, jsonObject.optString("msg"));
                                ((BaseActivity)activity).dismissDialog();
                                return;
                            }
                            PayReq request = new PayReq();
                            request.appId = appData.optString("appid");
                            request.partnerId = appData.optString("partnerid");
                            request.prepayId= appData.optString("prepayid");
                            request.nonceStr= appData.optString("noncestr");
                            request.timeStamp= appData.optString("timestamp");
                            request.packageValue = appData.getString("package");
                            request.sign= appData.optString("sign");
                            request.extData = "app data"; // optional
                            String out_trade_no=appData.optString("out_trade_no");
                            saveTradeNo(out_trade_no);
                            Map<String,String> map=new HashMap<>();
                            // The analytics user id is the stored companyuserid with a prefix; for
                            // example a stored "42" is sent as "memId-42", and nothing stored
                            // gives "memId-".
                            map.put("userid","memId-"+SpUtil.getInstance().get("companyuserid",""));
                            map.put("orderid",out_trade_no);
                            // desc and pay_money come from setDesc and setPay_money, which must be
                            // called before this method for the event to carry them.
                            map.put("item",desc);
                            map.put("amount",pay_money);
                            // Here the analytics event is logged before the payment request is
                            // sent.
                            MobclickAgent.onEvent(activity,"__submit_payment",map);
                            //调用微信支付
                            WxApiHolder.getInstance().getApi(activity).registerApp("YOUR_WX_APP_ID");
                            WxApiHolder.getInstance().getApi(activity).sendReq(request);

                        }
                    } catch (Exception e) {
                        ((BaseActivity)activity).dismissDialog();
                        e.printStackTrace();
                        ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));
                    }
                }
            }
        });
    }
    /**
     * 企业Vip-微信支付
     */
    public void  startCompanyVipWXPay(final Activity activity,String memId,int packageId){
        // Same -1 rule for packageId as the position flow, with no position id in this case.
        if(packageId==-1||TextUtils.isEmpty(memId)){
            ToastDialog.showToast(activity, UIUtils.getString(R.string.link_server_fail));
            ((BaseActivity)activity).dismissDialog();
            return;
        }
        // VIP permission endpoint; its request has no posId, only packageId and memId.
        final String url="https://app.jobsite.example/mem/permission/order/buy/weixin/pay";
        HashMap<String, String> params=new HashMap<>();
        params.put("packageId",""+packageId);
        params.put("memId",memId);
        PayDao.startWXPay(HttpNet.POST, url, params, new BaseCallBack() {
            @Override
            public void failed(Object object) {

                ((BaseActivity)activity).dismissDialog();
                ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object object) {
                if (object != null) {
                    try {
                        if (object instanceof Exception) {
                            ((BaseActivity)activity).dismissDialog();
                            ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));

                            return;
                        }
                        JSONObject   jsonObject    =new JSONObject(object.toString());
                        String code=jsonObject.optString("code");
                        if ("500".equals(code)) {
                            ((BaseActivity)activity).dismissDialog();
                            ToastDialog.showToast(activity, jsonObject.optString("msg"));
                        } else {
                            JSONObject appData = jsonObject.optJSONObject("data");
                            if (appData == null) {
                                ToastDialog.showToast(activity, jsonObject.optString("msg"));
                                ((BaseActivity)activity).dismissDialog();
                                return;
                            }
                            PayReq request = new PayReq();
                            request.appId = appData.optString("appid");
                            request.partnerId = appData.optString("partnerid");
                            request.prepayId= appData.optString("prepayid");
                            request.nonceStr= appData.optString("noncestr");
                            request.timeStamp= appData.optString("timestamp");
                            request.packageValue = appData.getString("package");
                            request.sign= appData.optString("sign");
                            request.extData = "app data"; // optional
                            final String out_trade_no=appData.optString("out_trade_no");
                            saveTradeNo(out_trade_no);
                            Map<String,String> map=new HashMap<>();
                            map.put("userid","memId-"+SpUtil.getInstance().get("companyuserid",""));
                            map.put("orderid",out_trade_no);
                            // This flow logs a fixed item label instead of desc, while the amount
                            // still comes from pay_money.
                            map.put("item","企业Vip-微信支付");
                            map.put("amount",pay_money);
                            MobclickAgent.onEvent(activity,"__submit_payment",map);
                            //调用微信支付
                            WxApiHolder.getInstance().getApi(activity).registerApp("YOUR_WX_APP_ID");
                            WxApiHolder.getInstance().getApi(activity).sendReq(request);

                        }
                    } catch (Exception e) {
                        ((BaseActivity)activity).dismissDialog();
                        e.printStackTrace();
                        ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));
                    }
                }
            }
        });
    }

    /**
     * 课程微信支付
     */
    public void startCourseWXPay(String courseOrderId) {
        // Checks the fields set by the three-argument constructor, not any parameters; with the
        // no-argument constructor both are null and the method aborts here.
        if (TextUtils.isEmpty(packageId)||TextUtils.isEmpty(userId)) {
            ToastDialog.showToast(activity, UIUtils.getString(R.string.link_server_fail));
            ((BaseActivity)activity).dismissDialog();
            return;
        }
        final String url = "https://vdapi.coursesite.example/api/wxOrder/saveOrder";
        HashMap<String, String> params = new HashMap<>();
        // The stored packageId is sent under courseId for this endpoint.
        params.put("courseId", packageId);
        params.put("userId", userId);
        // orderId is added only when the caller passes a non-empty value; otherwise the request
        // carries only the course and user ids.
        if(!TextUtils.isEmpty(courseOrderId)){
            params.put("orderId", courseOrderId);
        }
        // Unlike the other start methods, this one goes through HttpNetNew's signed request rather
        // than PayDao.
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, url, params, new BaseCallBack() {
            @Override
            public void failed(Object object) {

                ((BaseActivity) activity).dismissDialog();
                ToastDialog.showToast(activity, activity.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object object) {
                if (object != null) {
                    try {
                        if (object instanceof Exception) {
                            ((BaseActivity) activity).dismissDialog();
                            ToastDialog.showToast(activity, activity.getString(R.string.link_server_fail));

                            return;
                        }
                        JSONObject jsonObject = new JSONObject(object.toString());
                        String code = jsonObject.optString("code");
                        if ("500".equals(code)) {
                            ((BaseActivity) activity).dismissDialog();
                            ToastDialog.showToast(activity, jsonObject.optString("msg"));
                        } else {
                            // Here the payment fields sit one level deeper, under data.param. A
                            // missing data gives a null here, and the next line then throws
                            // NullPointerException; a missing param makes getJSONObject throw
                            // JSONException. Both reach the catch block, so the null check below
                            // does not decide those cases.
                            JSONObject data= jsonObject.optJSONObject("data");
                            JSONObject appData = data.getJSONObject("param");
                            if (appData == null) {
                                ToastDialog.showToast(activity, jsonObject.optString("msg"));
                                ((BaseActivity) activity).dismissDialog();
                                return;
                            }
                            PayReq request = new PayReq();
                            request.appId = appData.optString("appid");
                            request.partnerId = appData.optString("partnerid");
                            request.prepayId = appData.optString("prepayid");
                            request.nonceStr = appData.optString("noncestr");
                            request.timeStamp = appData.optString("timestamp");
                            request.packageValue = appData.getString("package");
                            request.sign = appData.optString("sign");
                            request.extData = "app data"; // optional
                            String out_trade_no = appData.optString("out_trade_no");
                            // Saved before sendReq, as in the other flows, so getTradeNo returns
                            // this course order afterwards.
                            saveTradeNo(out_trade_no);
                            WxApiHolder.getInstance().getApi(activity).registerApp("YOUR_WX_APP_ID");
                            WxApiHolder.getInstance().getApi(activity).sendReq(request);

                        }
                    } catch (Exception e) {
                        ((BaseActivity) activity).dismissDialog();
                        e.printStackTrace();
                        ToastDialog.showToast(activity, activity.getString(R.string.link_server_fail));
                    }
                }
            }
        });
    }

    /**
     * 简历预览，职位预览 支付
     */
    public void startResumeOrPositionWXPay(final Activity activity, final int packageId, final String memId, int payType) {
        // Only memId is checked here; packageId is passed through as given, so -1 would be sent as
        // "-1".
        if (TextUtils.isEmpty(memId)) {
            ToastDialog.showToast(activity, UIUtils.getString(R.string.link_server_fail));
            ((BaseActivity)activity).dismissDialog();
            return;
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("packageId",""+packageId);
        params.put("memId",memId);
        StringBuffer  url=new StringBuffer();
        // payType picks the endpoint: 11 buys a position preview and 12 buys a resume preview.
        if(payType==11){
            //职位预览
            url.append("https://app.jobsite.example/mem/position/order/buy/weixin/pay");
        }else   if(payType==12){
            //简历预览
            url.append("https://app.jobsite.example/mem/resume/order/buy/weixin/pay");
        }
        // StringBuffer is a CharSequence, so isEmpty is true when payType was neither 11 nor 12,
        // and the method returns without sending a request.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // The endpoint string is built only now, after the choice above.
        PayDao.startWXPay(HttpNet.POST, url.toString(), params, new BaseCallBack() {
            @Override
            public void failed(Object object) {

                ((BaseActivity)activity).dismissDialog();
                ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object object) {
                if (object != null) {
                    try {
                        if (object instanceof Exception) {
                            ((BaseActivity)activity).dismissDialog();
                            ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));

                            return;
                        }
                        JSONObject   jsonObject    =new JSONObject(object.toString());
                        String code=jsonObject.optString("code");
                        if ("500".equals(code)) {
                            ((BaseActivity)activity).dismissDialog();
                            ToastDialog.showToast(activity, jsonObject.optString("msg"));
                        } else {
                            JSONObject appData = jsonObject.optJSONObject("data");
                            if (appData == null) {
                                ToastDialog.showToast(activity, jsonObject.optString("msg"));
                                ((BaseActivity)activity).dismissDialog();
                                return;
                            }
                            PayReq request = new PayReq();
                            request.appId = appData.optString("appid");
                            request.partnerId = appData.optString("partnerid");
                            request.prepayId= appData.optString("prepayid");
                            request.nonceStr= appData.optString("noncestr");
                            request.timeStamp= appData.optString("timestamp");
                            request.packageValue = appData.getString("package");
                            request.sign= appData.optString("sign");
                            request.extData = "app data"; // optional
                            String out_trade_no=appData.optString("out_trade_no");
                            // Saved before the analytics event and sendReq, like the other flows.
                            saveTradeNo(out_trade_no);
                            Map<String,String> map=new HashMap<>();
                            // Uses the company user id with the memId- prefix, the same as the
                            // company position and VIP flows.
                            map.put("userid","memId-"+SpUtil.getInstance().get("companyuserid",""));
                            map.put("orderid",out_trade_no);
                            map.put("item",desc);
                            map.put("amount",pay_money);
                            MobclickAgent.onEvent(activity,"__submit_payment",map);
                            WxApiHolder.getInstance().getApi(activity).registerApp("YOUR_WX_APP_ID");
                            WxApiHolder.getInstance().getApi(activity).sendReq(request);


                        }
                    } catch (Exception e) {
                        ((BaseActivity)activity).dismissDialog();
                        e.printStackTrace();
                        ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));
                    }
                }
            }
        });
    }
    /**
     * 拉起微信支付
     */
    public void  startWXPay(){
        // Same field check as startCourseWXPay: only the three-argument constructor supplies
        // packageId and userId.
        if(TextUtils.isEmpty(packageId)||TextUtils.isEmpty(userId)){
            ToastDialog.showToast(activity, UIUtils.getString(R.string.link_server_fail));
            ((BaseActivity)activity).dismissDialog();
            return;
        }
        final String url="https://app.jobsite.example/pay/weiXinTopay";
        HashMap<String, String> params=new HashMap<>();
        // packageId is already a String field here, so it is sent unchanged.
        params.put("packageId",packageId);
        params.put("userId",userId);
        PayDao.startWXPay(HttpNet.POST, url, params, new BaseCallBack() {
            @Override
            public void failed(Object object) {

                ((BaseActivity)activity).dismissDialog();
                ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object object) {
                if (object != null) {
                    try {
                        if (object instanceof Exception) {
                            ((BaseActivity)activity).dismissDialog();
                            ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));

                            return;
                        }
                        JSONObject   jsonObject    =new JSONObject(object.toString());
                        String code=jsonObject.optString("code");
                        if ("500".equals(code)) {
                            ((BaseActivity)activity).dismissDialog();
                            ToastDialog.showToast(activity, jsonObject.optString("msg"));
                        } else {
                            JSONObject appData = jsonObject.optJSONObject("data");
                            if (appData == null) {
                                ToastDialog.showToast(activity, jsonObject.optString("msg"));
                                ((BaseActivity)activity).dismissDialog();
                                return;
                            }
                            PayReq request = new PayReq();
                            request.appId = appData.optString("appid");
                            request.partnerId = appData.optString("partnerid");
                            request.prepayId= appData.optString("prepayid");
                            request.nonceStr= appData.optString("noncestr");
                            request.timeStamp= appData.optString("timestamp");
                            request.packageValue = appData.getString("package");
                            request.sign= appData.optString("sign");
                            request.extData = "app data"; // optional
                            String out_trade_no=appData.optString("out_trade_no");
                            // The order number is saved before the SDK call, as in every other
                            // flow.
                            saveTradeNo(out_trade_no);
                            WxApiHolder.getInstance().getApi(activity).registerApp("YOUR_WX_APP_ID");
                            WxApiHolder.getInstance().getApi(activity).sendReq(request);
                            // In this flow the analytics event is logged after sendReq, and a
                            // failure while logging it still reaches the catch block and shows the
                            // failure toast even though the request has already gone out.
                            Map<String,String> map=new HashMap<>();
                            // Uses the personal myuserid with a userid- prefix instead of the
                            // company id; for example a stored "7" becomes "userid-7".
                            map.put("userid","userid-"+SpUtil.getInstance().get("myuserid",""));
                            map.put("orderid",""+out_trade_no);
                            map.put("item",desc);
                            map.put("amount",pay_money);
                            MobclickAgent.onEvent(activity,"__submit_payment",map);
                        }
                    } catch (Exception e) {
                        ((BaseActivity)activity).dismissDialog();
                        e.printStackTrace();
                        ToastDialog.showToast(activity,activity.getString(R.string.link_server_fail));
                    }
                }
            }
        });
    }

    /**
     * Returns "" instead of null, though the analytics maps above read the raw field, not this
     * getter.
     */
    public  String getDesc() {
        return desc==null?"":desc;
    }

    /**
     * Same null-to-empty rule as getDesc.
     */
    public  String getPay_money() {
        return pay_money==null?"":pay_money;
    }

    /**
     * Must be set before a start method that logs analytics, because the event reads the field
     * when the server reply arrives.
     */
    public   void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Sent as the analytics amount exactly as given, with no parsing or formatting.
     */
    public   void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }
}
