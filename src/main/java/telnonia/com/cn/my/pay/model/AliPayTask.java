/*
 * Runs an Alipay payment on a new thread and hands the raw result string back through mHandler,
 * which parses it with Result and acts on resultStatus. "9000" shows a success toast, then either
 * opens a PaySuccessDialog, whose confirm button calls the optional OnPaySuccessListener, or posts
 * WxPayResultEvent(true). "8000" toasts that the result is still being confirmed, and any other
 * value toasts failure. The show flag, set by the constructor used, picks between the dialog and
 * the EventBus post.
 */
package telnonia.com.cn.my.pay.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.my.pay.view.PaySuccessDialog;

import org.greenrobot.eventbus.EventBus;

public class AliPayTask {
    public interface  OnPaySuccessListener{
        void success();
    }
    private OnPaySuccessListener onPaySuccessListener;
    /**
     * This constructor leaves show at its default true, so a successful payment opens the dialog;
     * orderType is inserted into the dialog message.
     */
    public AliPayTask(Activity activity, String orderInfo,String orderType){
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.orderType = orderType;
    }

    /**
     * Passing show as false sends a successful result to EventBus instead of a dialog; orderType
     * stays unset with this constructor.
     */
    public AliPayTask(Activity activity, String orderInfo,boolean show){
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.show = show;
    }

    private boolean show = true;

    private Activity activity;

    public void setOnPaySuccess(OnPaySuccessListener onPaySuccessListener) {
        this.onPaySuccessListener = onPaySuccessListener;
    }

    private String orderInfo;
    private String orderType;
    /**
     * Tags the message carrying the pay result; handleMessage ignores messages with any other what
     * value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so an
     * AliPayTask must be built on a thread with a Looper; the toasts and the dialog then run on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                Result resultObj = new Result((String) msg.obj);
                String resultStatus = resultObj.resultStatus;
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功",
                            Toast.LENGTH_SHORT).show();
                    if(show){
                        String message = "    您购买的服务已生效！";
                        // An empty orderType keeps the generic message; any other value is named
                        // in the text.
                        if(!"".equals(orderType)){
                            message = "    您购买的"+orderType+"服务已生效！请记得将隐私设置为公开简历哦！";
                        }
                        final PaySuccessDialog paySuccessDialog = new PaySuccessDialog(activity, message);
                        paySuccessDialog.setClickListenerInterface(new PaySuccessDialog.ClickListenerInterface() {
                            public void doConfirm() {
                                paySuccessDialog.dismiss();
                                // The listener is optional and runs only after the user confirms
                                // the dialog, not when the payment itself succeeds.
                                if(onPaySuccessListener != null){
                                    onPaySuccessListener.success();
                                }
                            }
                        });
                        paySuccessDialog.show();
                    } else {
                        EventBus.getDefault().post(new WxPayResultEvent(true));
                    }
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(activity, "支付失败",
                                Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }
    };

    /**
     * PayTask.pay blocks until the payment flow finishes, so it runs on a new thread; the result
     * goes back through mHandler rather than touching the UI from this thread.
     */
    public void startAliPay() {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
