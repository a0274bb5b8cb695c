/*
 * Event object whose nested Dismiss class carries a single boolean flag.
 */
package telnonia.com.cn.my.user.event;

public class DismissDialogEvent {
    public static class Dismiss{

        public boolean flag ;

        public Dismiss(Boolean isFlag){
            flag = isFlag;
        }

    }

}
