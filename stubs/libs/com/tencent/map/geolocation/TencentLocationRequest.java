// Stand-in for the Tencent location SDK's TencentLocationRequest, written from this app's callers.
package com.tencent.map.geolocation;

/** How often to locate, and whether a cached last fix may be delivered at once. */
public class TencentLocationRequest {
    long interval = 10000;
    boolean allowCache = true;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** Every level gives latitude, longitude and city here, so there is nothing to keep. */
    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    /** Milliseconds between fixes. */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = Math.max(0, interval);
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }
}
