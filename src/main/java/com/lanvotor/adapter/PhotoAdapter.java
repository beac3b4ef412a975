/*
 * Loads each ItemNews.Pic into a grid cell's image view through ImageLoadUtil, taking its pic
 * field as the image address and a rectangular default image as fallback; NewsAdapter creates one
 * of these for each news row.
 */
package com.lanvotor.adapter;

import android.widget.ImageView;

import com.lanvotor.R;
import com.lanvotor.bean.ItemNews;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PhotoAdapter extends BaseQuickAdapter<ItemNews.Pic, BaseViewHolder> {
    public PhotoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ItemNews.Pic pic) {
        ImageView imageView = baseViewHolder.getView(R.id.pic_iv);
        ImageLoadUtil.loadNormalImage(getContext(),pic.pic,imageView,R.mipmap.icon_rect_default);
    }
}
