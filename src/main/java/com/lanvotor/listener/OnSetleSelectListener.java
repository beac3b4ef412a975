package com.lanvotor.listener;

/**
 * Reports the picked option's name, its int id and its long price.
 */
public interface OnSetleSelectListener {
    void onSelect(String name, int id, long price);
}
