// Stand-in for iFlytek's speech SDK (com.iflytek.ui.RecognizerDialogListener): receives the
// recognised text and the end of a recognition.
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
    void onResults(ArrayList<RecognizerResult> results, boolean isLast);

    void onEnd(SpeechError error);
}
