package com.lanvotor.listener;

/**
 * Reports a discount value together with its date string.
 */
public interface OnDiscountListener {

    void onDiscount(String date, double discount);


}
