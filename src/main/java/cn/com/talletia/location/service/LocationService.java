/*
 * Holds one Baidu LocationClient built on the application context, so keeping the service does not
 * keep an activity alive. Callers register listeners, set options (for example the default
 * five-minute scan span), and then call start. Listeners and options all go to that single shared
 * client.
 */
package cn.com.talletia.location.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The location client of the app: one Baidu LocationClient with its options and listeners.
 */
public class LocationService {

    /** reports every 5 minutes */
    private static final int DEFAULT_SCAN_SPAN_MS = 5 * 60 * 1000;

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
    }

    /**
     * Returns false and registers nothing when the listener is null.
     */
    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * A null option returns false and leaves the client as it was. Otherwise a running client is
     * stopped and not restarted, so the caller must call start again to get fixes under the new
     * option.
     */
    public boolean setOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    public LocationClientOption getDefaultOption() {
        LocationClientOption option = new LocationClientOption();
        // 5 × 60 × 1000 gives 300000 ms between reports.
        option.setScanSpan(DEFAULT_SCAN_SPAN_MS);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
