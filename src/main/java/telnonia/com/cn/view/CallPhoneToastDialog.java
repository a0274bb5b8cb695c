/*
 * Hands CommonToastDialog an empty text, the number, the confirm word and a fixed cancel word, in
 * that order.
 */
package telnonia.com.cn.view;

import android.content.Context;

/**
 * Asks before dialling: shows the number, the confirm button carries the given word ("拨打").
 */
public class CallPhoneToastDialog extends CommonToastDialog {

    public CallPhoneToastDialog(Context context, String comfirmText, String phone) {
        super(context, "", phone, comfirmText, "取消");
    }
}
