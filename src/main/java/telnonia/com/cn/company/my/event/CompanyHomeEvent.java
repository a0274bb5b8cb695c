/*
 * Defines two event types: OnLoginEvent carries no data, and OnLogoutEvent carries one isPersonal
 * flag set at construction.
 */
package telnonia.com.cn.company.my.event;

public class CompanyHomeEvent {

    /**
     * 登录成功的时候
     */
    public static class OnLoginEvent {

    }


    /**
     * 登出的时候
     */
    public static class OnLogoutEvent {

        public boolean isPersonal;

        public OnLogoutEvent(boolean isPersonal) {
            this.isPersonal = isPersonal;
        }
    }

}
