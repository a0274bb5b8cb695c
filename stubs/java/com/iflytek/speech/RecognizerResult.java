// Stand-in for iFlytek's speech SDK (com.iflytek.speech.RecognizerResult): the text of one
// recognised piece of speech. Voice recognition is not rebuilt here.
package com.iflytek.speech;

public class RecognizerResult {
    public String text;

    public RecognizerResult(String text) {
        this.text = text;
    }
}
