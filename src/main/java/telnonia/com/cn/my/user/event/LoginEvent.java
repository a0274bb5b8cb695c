/*
 * Two event types: Login carries a UserBean, and LoginFinishEvent carries no data at all.
 */
package telnonia.com.cn.my.user.event;

import telnonia.com.cn.my.user.model.UserBean;

/**
 * 登录事件
 */

public class LoginEvent{

    public static class Login{

        public UserBean user;

        public Login(UserBean user) {
            this.user = user;
        }
    }

    public static class LoginFinishEvent{

        public LoginFinishEvent() { }
    }
}
