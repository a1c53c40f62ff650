// Stand-in for the Tencent location SDK's TencentLocationManager, written from this app's callers.
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * Locates with Android's LocationManager (its GPS and network providers, where they exist) and
 * hands the fixes to one listener on the main looper. A new request replaces the previous one.
 */
public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Context context;
    private final LocationManager manager;
    private volatile Relay current;

    private TencentLocationManager(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new TencentLocationManager(app);
        return instance;
    }

    /** 0 when updates started; 1 without location permission; 2 when no provider can be used. */
    public synchronized int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        if (current != null) manager.removeUpdates(current);
        current = null;
        boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!fine && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) return 1;
        final Relay relay = new Relay(listener);
        Location cached = null;
        try {
            // Fixes in this stub come only from Android's own GPS and network providers, unlike
            // the Tencent SDK, which locates through its own positioning service.
            for (String p : manager.getAllProviders()) {
                if (!(fine && p.equals(LocationManager.GPS_PROVIDER)) && !p.equals(LocationManager.NETWORK_PROVIDER)) continue;
                manager.requestLocationUpdates(p, request.interval, 0, relay, Looper.getMainLooper());
                current = relay;
                Location last = request.allowCache ? manager.getLastKnownLocation(p) : null;
                if (last != null && (cached == null || last.getTime() > cached.getTime())) cached = last;
            }
        } catch (SecurityException e) {
            manager.removeUpdates(relay);
            current = null;
            return 1;
        }
        if (current == null) return 2;
        if (cached != null) {
            final Location last = cached;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    relay.onLocationChanged(last);
                }
            });
        }
        return 0;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** Passes one request's fixes on while that request is the current one. */
    private class Relay implements LocationListener {
        private final TencentLocationListener target;

        Relay(TencentLocationListener target) {
            this.target = target;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (current == this) target.onLocationChanged(new TencentLocation(context, location), 0, "OK");
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (current == this) target.onStatusUpdate(provider, 1, "enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (current == this) target.onStatusUpdate(provider, 0, "disabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
