/*
 * Callback that reports a picked item as its int id and its name.
 */
package com.lanvotor.listener;

public interface OnSelectListener {
    void onSelect(int id, String name);
}
