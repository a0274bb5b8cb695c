/*
 * Confirm dialogs that pass their texts straight to CommonToastDialog. The flagged constructor
 * passes an empty title and ignores flag.
 */
package telnonia.com.cn.view;

import android.content.Context;

/**
 * Confirm dialog with a title and a description (or, with a flag, only a message).
 */
public class NewResumeToastDialog extends CommonToastDialog {

    /**
     * The title, the description and both button labels go through unchanged.
     */
    public NewResumeToastDialog(Context context, String title, String desc, String comfirmText, String cancelText) {
        super(context, title, desc, comfirmText, cancelText);
    }

    /** The message stands under the layout's default title; the callers pass flag 1, which changes nothing shown. */
    public NewResumeToastDialog(Context context, String desc, String comfirmText, String cancelText, int flag) {
        super(context, "", desc, comfirmText, cancelText);
    }
}
