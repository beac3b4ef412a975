package com.lanvotor.listener;

/**
 * Receives the name, mobile and address entered for an address.
 */
public interface OnAddAddressListener {
    void onAddAddress(String name, String mobile, String address);
}
