package com.lanvotor.listener;

/**
 * Reports a picked value string, an int selection and a long id.
 */
public interface OnSetleSelectListener {
    void onSelect(String val, int select, long id);
}
