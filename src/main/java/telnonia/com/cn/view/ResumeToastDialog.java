/*
 * Passes an empty title to CommonToastDialog and forwards the message, the confirm label and the
 * cancel label unchanged.
 */
package telnonia.com.cn.view;

import android.content.Context;

/**
 * Confirm dialog with a message and two buttons; the layout's default title stays. Built on
 * CommonToastDialog, so ResumeToastDialog.ClickListenerInterface is its doConfirm/doCancel pair.
 */
public class ResumeToastDialog extends CommonToastDialog {

    public ResumeToastDialog(Context context, String desc, String comfirmText, String cancelText) {
        super(context, "", desc, comfirmText, cancelText);
    }
}
