/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, not on Maven Central;
 * its location engine is native and remote): reports the device's last known location from
 * Android's LocationManager (type 161), or type 167 when there is none or no permission, once on
 * start and then every scan span.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = lastKnown();
            for (BDLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() > 0) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation lastKnown() {
        BDLocation result = new BDLocation();
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null) {
                // Every fix here is marked 161, satellite ones included, whereas the Baidu client
                // marks satellite fixes 61 (TypeGpsLocation); the coordinates are Android's WGS-84
                // values, not converted to the coordinate system that the Baidu client reports in.
                result.setLocType(BDLocation.TypeNetWorkLocation);
                result.setLatitude(best.getLatitude());
                result.setLongitude(best.getLongitude());
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        return result;
    }
}
