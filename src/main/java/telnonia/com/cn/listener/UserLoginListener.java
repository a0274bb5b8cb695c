/*
 * Extends the empty BaseListener with one callback that receives a String userId.
 */
package telnonia.com.cn.listener;

public interface UserLoginListener  extends BaseListener{
    //登录回调
    public void userLogin(String userId);
}
