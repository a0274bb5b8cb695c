// Stand-in for iFlytek's speech SDK (com.iflytek.ui.RecognizerDialog): the voice input dialog.
// Voice recognition is not rebuilt: the dialog says so, and closing it ends the recognition with
// an error and no results.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.iflytek.speech.SpeechError;

public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, String params) {
        super(context);
        TextView tv = new TextView(context);
        tv.setPadding(40, 40, 40, 40);
        tv.setText("语音识别不可用");
        setContentView(tv);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onEnd(new SpeechError("voice recognition is not available"));
            }
        });
    }

    /** The engine and its settings (kept by the SDK; nothing to set up here). */
    public void setEngine(String engine, String params, String grammar) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }
}
