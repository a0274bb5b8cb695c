// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.geocode.GeoCoder): address and
// point lookups are not rebuilt, so each request is answered, on the main thread, with a result
// that found nothing (error RESULT_NOT_FOUND).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public boolean geocode(final GeoCodeOption option) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(new GeoCodeResult(option.address));
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location));
            }
        });
        return true;
    }

    public void destroy() { listener = null; }
}
