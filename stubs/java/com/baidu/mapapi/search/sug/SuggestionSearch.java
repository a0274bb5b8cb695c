// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.sug.SuggestionSearch): place
// suggestions are not rebuilt; each request is answered, on the main thread, with the places of the
// stand-in's place book (StandInPlaces, empty unless a test fills it) whose names hold the keyword.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() { return new SuggestionSearch(); }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) { this.listener = listener; }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        final List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (StandInPlaces.Place p : StandInPlaces.find(option.keyword, option.city)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            found.add(info);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(new SuggestionResult(found));
            }
        });
        return true;
    }

    public void destroy() { listener = null; }
}
