/*
 * Stand-in for the AMap search SDK, whose served packages need AMap's service and an app key
 * this app lacks: one place found by PoiSearch (name, address, city, district, point).
 */
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String cityName;
    private final String adName;

    public PoiItem(LatLonPoint latLonPoint, String title, String snippet, String cityName, String adName) {
        this.latLonPoint = latLonPoint;
        this.title = title == null ? "" : title;
        this.snippet = snippet == null ? "" : snippet;
        this.cityName = cityName == null ? "" : cityName;
        this.adName = adName == null ? "" : adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    /** 地址 */
    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    /** 区县名 */
    public String getAdName() {
        return adName;
    }

    @Override
    public String toString() {
        return title;
    }
}
