/*
 * Callback that reports a chosen time range as start and end strings.
 */
package com.lanvotor.listener;

public interface OnShopTimeListener {

    void onShopTime(String startTime, String endTime);


}
