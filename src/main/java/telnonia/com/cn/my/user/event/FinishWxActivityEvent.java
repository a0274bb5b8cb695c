/*
 * Holds no fields; only the type of the object carries meaning.
 */
package telnonia.com.cn.my.user.event;

public class FinishWxActivityEvent {

    public FinishWxActivityEvent(){
    }
}
