/*
 * Binds each LinkItem to a grid cell showing its name and its logo image, loaded by ImageLoadUtil
 * with a rounded white background drawable as the placeholder; no list is passed at construction,
 * so data is supplied later through the base adapter.
 */
package com.lanvotor.adapter;

import android.widget.ImageView;

import com.lanvotor.R;
import com.lanvotor.bean.LinkItem;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class GridAdpater extends BaseQuickAdapter<LinkItem, BaseViewHolder> {
    public GridAdpater(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LinkItem link) {
        baseViewHolder.setText(R.id.name_tv, link.name);
        ImageView iv = baseViewHolder.getView(R.id.icon_iv);
        ImageLoadUtil.loadNormalImage(getContext(), link.logo, iv, R.drawable.bg_white_round_without_stroke_8);
    }
}
