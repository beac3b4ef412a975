/*
 * Shows each image URL string in a list cell with rounded corners, loaded through
 * ImageLoadUtil.loadCornerListImage.
 */
package com.lanvotor.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.util.DipUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PicListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PicListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String url) {
        AppCompatImageView iv = baseViewHolder.getView(R.id.pic_iv);
        // The corner radius is 15 dp converted to pixels by DipUtil, so the rounding keeps the
        // same size across screen densities.
        ImageLoadUtil.loadCornerListImage(getContext(),url,iv, DipUtil.dip2px(15));
    }
}
