package com.lanvotor.listener;

import java.util.List;

/**
 * Reports all checked ids, plus the selected names and values as strings.
 */
public interface OnSelectChecBoxListener{

    void onSelect(List<Integer> selectIds, String selectName, String selectvle);

}
