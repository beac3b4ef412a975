/*
 * Callback that delivers a chosen location as province, city and area strings.
 */
package com.lanvotor.listener;

public interface OnCitySelectListener {
    void onSelect(String province, String city, String area);
}
