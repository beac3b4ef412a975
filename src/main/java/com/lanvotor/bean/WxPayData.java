/*
 * Holds payment request parameters mapped by Gson; the JSON key package maps to packageInfo
 * because package is a Java keyword.
 */
package com.lanvotor.bean;

import com.google.gson.annotations.SerializedName;

public class WxPayData {
    public String orderId;
    public String noncestr;
    @SerializedName("package")
    public String packageInfo;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    public String sign;

}
