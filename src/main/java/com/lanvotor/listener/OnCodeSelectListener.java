package com.lanvotor.listener;

/**
 * Delivers a picked country code together with its display name.
 */
public interface OnCodeSelectListener {

    void onSelect(String countryCode, String countryCodeName);

}
