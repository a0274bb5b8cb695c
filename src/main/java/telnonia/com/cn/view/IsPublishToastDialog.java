/*
 * Confirm dialog with no title, the caller's message and confirm text, and a fixed cancel label;
 * everything else comes from CommonToastDialog.
 */
package telnonia.com.cn.view;

import android.content.Context;

/**
 * Asks whether to publish: the message, a confirm button with the given word and a cancel button.
 */
public class IsPublishToastDialog extends CommonToastDialog {

    public IsPublishToastDialog(Context context, String comfirmText, String message) {
        super(context, "", message, comfirmText, "取消");
    }
}
