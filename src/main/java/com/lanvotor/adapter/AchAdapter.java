/*
 * Fills each list row with an entry's title, its amount converted from cents to yuan with a
 * currency sign and type text, and its creation time text.
 */
package com.lanvotor.adapter;

import com.lanvotor.R;
import com.lanvotor.result.ResultAchList;
import com.lanvotor.util.PriceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AchAdapter extends BaseQuickAdapter<ResultAchList.DataAch, BaseViewHolder> {
    public AchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ResultAchList.DataAch dataAch) {
        viewHolder.setText(R.id.title_tv,dataAch.showTitle);
        viewHolder.setText(R.id.ach_tv,"\uffe5"+ PriceUtil.cent2Yuan(dataAch.amount)+dataAch.objTypeOutput);
        viewHolder.setText(R.id.time_tv,dataAch.createTimeOutput);

    }
}
