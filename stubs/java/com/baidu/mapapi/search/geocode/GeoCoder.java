// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.geocode.GeoCoder): address and
// point lookups are not rebuilt; each request is answered, on the main thread, from the stand-in's
// place book (StandInPlaces, empty unless a test fills it): a place of that name or at that point,
// else a result that found nothing (error RESULT_NOT_FOUND).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.StandInPlaces;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public boolean geocode(final GeoCodeOption option) {
        final StandInPlaces.Place place = StandInPlaces.named(option.address, option.city);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(
                        new GeoCodeResult(option.address, place == null ? null : place.location));
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final StandInPlaces.Place place = option.location == null ? null : StandInPlaces.near(option.location);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, place));
            }
        });
        return true;
    }

    public void destroy() { listener = null; }
}
