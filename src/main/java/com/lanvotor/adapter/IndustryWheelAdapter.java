/*
 * Adapts a list of industry entries to a picker wheel: the items are read from the list by
 * position, and indexOf maps a displayed name back to that position.
 */
package com.lanvotor.adapter;

import com.contrarywind.adapter.WheelAdapter;
import com.lanvotor.result.ResultIndustryTypeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items are the industry names; a null list (children is transient) shows no items.
 */
public class IndustryWheelAdapter implements WheelAdapter {

    private List<ResultIndustryTypeList.DataIndustry> data;

    public IndustryWheelAdapter(List<ResultIndustryTypeList.DataIndustry> data) {
        this.data = data == null ? new ArrayList<ResultIndustryTypeList.DataIndustry>() : data;
    }

    @Override
    public int getItemsCount() {
        return data.size();
    }

    @Override
    public Object getItem(int index) {
        return data.get(index).name;
    }

    @Override
    public int indexOf(Object o) {
        for (int i = 0; i < data.size(); i++) {
            // The first entry whose name equals the object wins, and a null name never matches; a
            // name not in the list gives -1.
            if (data.get(i).name != null && data.get(i).name.equals(o)) {
                return i;
            }
        }
        return -1;
    }
}
