/*
 * Stand-in for the AMap location SDK, whose served packages need AMap's service and an app key
 * this app lacks: receives each location result on the main looper.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
