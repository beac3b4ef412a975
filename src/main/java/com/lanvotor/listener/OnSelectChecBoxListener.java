package com.lanvotor.listener;

import java.util.List;

/**
 * Reports all checked ids, plus the selected ids and names as strings.
 */
public interface OnSelectChecBoxListener{

    void onSelect(List<Integer> selectIds, String joinedIds, String joinedNames);

}
