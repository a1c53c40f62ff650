// Stand-in for the Tencent location SDK's TencentLocationListener, written from this app's callers.
package com.tencent.map.geolocation;

/** Receives fixes (error 0 on success) and provider status changes. */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
