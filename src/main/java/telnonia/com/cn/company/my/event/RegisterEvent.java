/*
 * Wraps one RegisterModel in a public field, stored by the constructor exactly as passed.
 */
package telnonia.com.cn.company.my.event;

import telnonia.com.cn.company.my.model.RegisterModel;

public class RegisterEvent {

    public RegisterModel registerModel;

    public RegisterEvent(RegisterModel registerModel) {
        this.registerModel = registerModel;
    }


}
