/*
 * Groups two event payloads: PayFinishEvent, an empty marker, and Succeed, which carries a Boolean
 * flag.
 */
package telnonia.com.cn.my.pay.event;

public class PaySucceedEvent {
    public static class PayFinishEvent {

    }

    public static class Succeed {
        public Boolean flag;

        public Succeed(Boolean flag) {
            this.flag = flag;
        }
    }
}
