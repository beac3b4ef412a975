package com.lanvotor.listener;

/**
 * Reports a discount value together with its label.
 */
public interface OnDiscountListener {

    void onDiscount(String label, double discount);


}
