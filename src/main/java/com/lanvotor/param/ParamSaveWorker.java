/*
 * Fields sent to save a worker profile, including the idcard, idcardBg and photo values and the
 * coordinates. id is a nullable Long, while latitude and longitude default to 0.
 */
package com.lanvotor.param;

public class ParamSaveWorker {

    public Long id;

    public String city;

    public String mobile;

    public String wechat;

    public String name;

    public String introduce;

    public String details;

    public String contactWay;

    public String notice;

    public String serviceType;

    public String idcardBg;

    public String idcard;

    public String photo;

    public String address;

    public double latitude;

    public double longitude;
}
