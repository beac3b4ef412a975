/*
 * Lists communities with name, distance followed by "km", and address, plus a checked or unchecked
 * icon from isChecked; both branches set the icon, so a recycled row never keeps the wrong one.
 */
package com.lanvotor.adapter;

import com.lanvotor.R;
import com.lanvotor.result.ResultSheQuList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ShequAdapter extends BaseQuickAdapter<ResultSheQuList.DataSheQu, BaseViewHolder> {
    public ShequAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResultSheQuList.DataSheQu dataSheQu) {
        baseViewHolder.setText(R.id.name_tv,dataSheQu.name);
        baseViewHolder.setText(R.id.distance_tv,dataSheQu.distance+"km");
        baseViewHolder.setText(R.id.address_tv,dataSheQu.address);
        if(dataSheQu.isChecked) {
            baseViewHolder.setImageResource(R.id.check_iv, R.mipmap.icon_checked);
        }else {
            baseViewHolder.setImageResource(R.id.check_iv, R.mipmap.icon_dis_checked);
        }
    }
}
