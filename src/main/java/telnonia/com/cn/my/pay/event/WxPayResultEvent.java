/*
 * Immutable event telling whether a payment succeeded; AliPayTask posts it with true on EventBus.
 */
package telnonia.com.cn.my.pay.event;

public class WxPayResultEvent {
    private boolean isPaySuccess;
    public WxPayResultEvent(boolean isPaySuccess){
        this.isPaySuccess = isPaySuccess;
    }

    public boolean isPaySuccess() {
        return isPaySuccess;
    }
}
