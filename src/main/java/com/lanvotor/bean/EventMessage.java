/*
 * Message object whose int type is compared against the four distinct constants here, with an
 * optional string payload.
 */
package com.lanvotor.bean;

public class EventMessage {

    public static final int EVENT_LOCATION = 1001;
    public static final int WXPAY_SUCCESS = 1002;
    public static final int WXPAY_FAIL = 1003;
    public static final int CHANGE_CITY = 1004;


    public int type;

    public String content;
}
