/*
 * Shows each EquipmentData as one row whose name view displays the item's name; the list is given
 * at construction and no other field is bound.
 */
package com.lanvotor.adapter;

import com.lanvotor.R;
import com.lanvotor.bean.EquipmentData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class EquipAdapter extends BaseQuickAdapter<EquipmentData, BaseViewHolder> {
    public EquipAdapter(int layoutResId, List<EquipmentData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EquipmentData equipment) {
        baseViewHolder.setText(R.id.name_tv, equipment.name);
    }
}
