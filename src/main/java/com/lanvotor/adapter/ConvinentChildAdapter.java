/*
 * Binds each image URL string to one grid cell by loading it into the cell's icon view through
 * ImageLoadUtil; the context given at construction is kept for those loads.
 */
package com.lanvotor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ConvinentChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mCtx;
    public ConvinentChildAdapter(Context ctx,int layoutResId, List<String> data) {
        super(layoutResId, data);
        mCtx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String url) {
        ImageView iv = baseViewHolder.getView(R.id.icon_iv);
        // The rectangular default drawable is passed as the fallback image for this load.
        ImageLoadUtil.loadNormalImage(mCtx,url,iv,R.mipmap.icon_rect_default);
    }
}
