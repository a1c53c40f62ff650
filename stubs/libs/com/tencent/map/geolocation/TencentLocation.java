// Stand-in for the Tencent location SDK's TencentLocation, written from this app's callers.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

/** One fix; its city is looked up with Geocoder on the first getCity() call (a blocking call). */
public class TencentLocation {
    private final Context context;
    private final Location location;
    private String city;

    TencentLocation(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public synchronized String getCity() {
        if (city == null) {
            city = "";
            try {
                List<Address> list = new Geocoder(context).getFromLocation(getLatitude(), getLongitude(), 1);
                Address a = list == null || list.isEmpty() ? null : list.get(0);
                String c = a == null ? null : a.getLocality() != null ? a.getLocality() : a.getAdminArea();
                if (c != null) city = c;
            } catch (Exception e) {
                // no geocoder service or network: the city stays ""
            }
        }
        return city;
    }
}
