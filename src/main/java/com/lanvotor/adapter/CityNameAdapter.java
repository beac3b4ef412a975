/*
 * Binds each child city to a name label in the nested grid that CityAdapter builds.
 */
package com.lanvotor.adapter;

import androidx.annotation.Nullable;

import com.lanvotor.R;
import com.lanvotor.result.ResultOpenCityList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CityNameAdapter extends BaseQuickAdapter<ResultOpenCityList.DataOpenCity, BaseViewHolder> {
    List<ResultOpenCityList.DataOpenCity> mData;

    public CityNameAdapter(int layoutResId, @Nullable List<ResultOpenCityList.DataOpenCity> data) {
        super(layoutResId, data);
        mData=data;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ResultOpenCityList.DataOpenCity dataOpenCity) {
        // The name is read from the constructor's list by layout position rather than from the
        // bound item. The two match while that list is the adapter's data and no header rows are
        // added.
        viewHolder.setText(R.id.name_tv,mData.get(viewHolder.getLayoutPosition()).cityName);

    }
}
