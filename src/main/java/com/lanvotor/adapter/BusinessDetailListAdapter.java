/*
 * Binds guide detail rows with a title and an action label whose text comes from the item's
 * buttonName. The label is registered for child clicks, so taps reach whatever child-click
 * listener the host attaches to this adapter.
 */
package com.lanvotor.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultZhiNanDetailList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BusinessDetailListAdapter extends BaseQuickAdapter<ResultZhiNanDetailList.DataZhiNanDetail, BaseViewHolder> {
    public BusinessDetailListAdapter(int layoutResId) {
        super(layoutResId);
        // Registering in the constructor covers every row the adapter creates later.
        addChildClickViewIds(R.id.look_label);
    }
    @Override
    protected void convert(BaseViewHolder viewHolder, ResultZhiNanDetailList.DataZhiNanDetail dataZhiNan) {
        ImageView imageView=viewHolder.getView(R.id.icon_iv);
        ImageLoadUtil.loadNormalImage(getContext(),dataZhiNan.pic,imageView,R.mipmap.icon_rect_default);
        imageView.setVisibility(View.GONE);
        viewHolder.setText(R.id.title_tv,dataZhiNan.title);

        viewHolder.setText(R.id.look_label,dataZhiNan.buttonName);
        AppCompatTextView lookLabel=viewHolder.getView(R.id.look_label);
        // Setting the color on each bind overrides any text color the row layout gives the label.
        lookLabel.setTextColor(getContext().getResources().getColor(R.color.teal_200));


    }
}
