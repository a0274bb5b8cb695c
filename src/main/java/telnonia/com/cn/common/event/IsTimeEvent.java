/*
 * Groups two event types: one pairs a boolean flag with a count, the other carries only a count.
 */
package telnonia.com.cn.common.event;

public class IsTimeEvent {

    public static class TimeOutEvent {
        public boolean isTime;
        public int num;

        /**
         * The Boolean argument is unboxed into the primitive field, so passing null throws a
         * NullPointerException.
         */
        public TimeOutEvent(Boolean isTime, int num) {
            this.isTime = isTime;
            this.num = num;
        }
    }

    public static class IsTimeOutEvent {
        public int num;

        public IsTimeOutEvent(int num) {
            this.num = num;
        }
    }


}
