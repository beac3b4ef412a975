/*
 * Stand-in for the AMap location SDK, whose served packages need AMap's service and an app key
 * this app lacks: locates with the host's android.location.LocationManager (GPS and network
 * providers) and names the place with android.location.Geocoder (city = getLocality(),
 * district = getSubLocality(), "" when unknown).
 * startLocation reports, on the main looper, the newest last known fix; without one it waits
 * for the next update (at most 30 s), then reports errorCode ERROR_CODE_FAILURE_NO_LOCATION. A
 * SecurityException from the host (no location permission) is reported as
 * ERROR_CODE_FAILURE_LOCATION_PERMISSION. With onceLocation off it keeps reporting updates
 * until stopLocation. AMapLocationClient.setGeocoder(Geocoder) replaces the Geocoder the client uses.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final String TAG = "AMapLocationClient";
    private static final long TIMEOUT_MILLIS = 30 * 1000L;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static volatile Geocoder sGeocoder;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener updates;

    /** 替换用于取得城市和区县的 Geocoder；null 则每次新建 Geocoder(context, Locale.CHINA) */
    public static void setGeocoder(Geocoder geocoder) {
        sGeocoder = geocoder;
    }

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        });
    }

    public void stopLocation() {
        mainHandler.removeCallbacksAndMessages(null);
        removeUpdates();
    }

    private void locate() {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            fail(AMapLocation.ERROR_CODE_FAILURE_NO_LOCATION, "no location service");
            return;
        }
        Location best = null;
        List<String> enabled = new ArrayList<>();
        try {
            for (String provider : PROVIDERS) {
                if (lm.getAllProviders().contains(provider)) {
                    Location last = lm.getLastKnownLocation(provider);
                    if (usable(last) && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                    if (lm.isProviderEnabled(provider)) {
                        enabled.add(provider);
                    }
                }
            }
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission: " + e.getMessage());
            return;
        }
        if (best != null) {
            report(best);
            if (option.isOnceLocation()) {
                return;
            }
        }
        if (enabled.isEmpty()) {
            if (best == null) {
                fail(AMapLocation.ERROR_CODE_FAILURE_NO_LOCATION, "location providers are off");
            }
            return;
        }
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!usable(location)) {
                    return;
                }
                if (option.isOnceLocation()) {
                    stopLocation();
                }
                report(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : enabled) {
                lm.requestLocationUpdates(provider, 1000L, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            removeUpdates();
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission: " + e.getMessage());
            return;
        }
        if (best == null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (option.isOnceLocation()) {
                        removeUpdates();
                    }
                    fail(AMapLocation.ERROR_CODE_FAILURE_NO_LOCATION, "no location within " + TIMEOUT_MILLIS + " ms");
                }
            }, TIMEOUT_MILLIS);
        }
    }

    private void removeUpdates() {
        if (updates != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeUpdates(updates);
            }
            updates = null;
        }
    }

    @SuppressWarnings("deprecation")
    private boolean usable(Location location) {
        return location != null && (option.isMockEnable() || !location.isFromMockProvider());
    }

    private void report(Location location) {
        // 有了定位结果就不再等超时
        mainHandler.removeCallbacksAndMessages(null);
        AMapLocation result = new AMapLocation(location);
        if (option.isNeedAddress()) {
            fillAddress(result);
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private void fail(int code, String info) {
        Log.w(TAG, "location failed: " + code + " " + info);
        AMapLocation result = new AMapLocation("lbs");
        result.setErrorCode(code);
        result.setErrorInfo(info);
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    @SuppressWarnings("deprecation")
    private void fillAddress(AMapLocation result) {
        Geocoder geocoder = sGeocoder;
        if (geocoder == null) {
            if (!Geocoder.isPresent()) {
                return;
            }
            geocoder = new Geocoder(context, Locale.CHINA);
        }
        try {
            List<Address> list = geocoder.getFromLocation(result.getLatitude(), result.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address address = list.get(0);
                result.setCity(address.getLocality());
                result.setDistrict(address.getSubLocality());
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "geocoder failed", e);
        }
    }
}
