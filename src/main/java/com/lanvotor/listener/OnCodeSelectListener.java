package com.lanvotor.listener;

/**
 * Delivers the code together with the image code the user typed.
 */
public interface OnCodeSelectListener {

    void onSelect(String code, String imageCode);

}
