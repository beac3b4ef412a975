/*
 * Stand-in for the AMap location SDK, whose served packages need AMap's service and an app key
 * this app lacks: a location result. On success it copies the host's Location (errorCode 0)
 * and carries city and district from android.location.Geocoder ("" when unknown); on failure
 * it has a non-zero errorCode, an errorInfo and latitude/longitude 0.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** 没有定位权限 */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** 没有可用的定位结果（定位服务关闭或超时） */
    public static final int ERROR_CODE_FAILURE_NO_LOCATION = 13;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String city = "";
    private String district = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city == null ? "" : city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district == null ? "" : district;
    }
}
