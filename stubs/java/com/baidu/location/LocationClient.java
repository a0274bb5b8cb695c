// Stand-in for Baidu's location SDK (com.baidu.location.LocationClient): on start() or
// requestLocation() it hands its listeners, on the main thread, the newest last known position of
// Android's own location service (GPS, network or passive); with none (or no permission) it
// hands nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener l) { listeners.add(l); }
    public void unRegisterLocationListener(BDLocationListener l) { listeners.remove(l); }
    public void setLocOption(LocationClientOption option) { this.option = option; }
    public boolean isStarted() { return started; }

    public void start() {
        started = true;
        requestLocation();
    }

    /**
     * A position already posted by requestLocation is still handed to the listeners after stop().
     */
    public void stop() { started = false; }

    /**
     * This works whether or not start() was called, and 1 here means no known position; in Baidu's
     * SDK, 1 means the client was not started.
     */
    public int requestLocation() {
        final Location best = lastKnown();
        if (best == null) return 1;
        // The coordinates are Android's own, unchanged; the option's coorType is never applied,
        // unlike Baidu's client, which converts to the coordinate type that was set.
        final BDLocation loc = new BDLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy());
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(loc);
            }
        });
        return 0;
    }

    private Location lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        Location best = null;
        for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            if (p.equals(LocationManager.GPS_PROVIDER) && !option.openGps
                    && option.mode == LocationClientOption.LocationMode.Battery_Saving) continue;
            try {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: nothing from it
            }
        }
        return best;
    }
}
