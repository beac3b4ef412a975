package com.lanvotor.listener;

/**
 * Receives the phone, nickname and address entered for an address.
 */
public interface OnAddAddressListener {
    void onAddAddress(String mPhone, String mNickName, String mAddress);
}
