// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.sug.SuggestionSearch): place
// suggestions are not rebuilt, so each request is answered, on the main thread, with none.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() { return new SuggestionSearch(); }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) { this.listener = listener; }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(new SuggestionResult());
            }
        });
        return true;
    }

    public void destroy() { listener = null; }
}
