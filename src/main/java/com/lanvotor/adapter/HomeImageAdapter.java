package com.lanvotor.adapter;

import android.content.Context;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.CommonBanner;
import com.lanvotor.util.DipUtil;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Image pages of the home banners. isGallery is true for the top gallery banner, whose pages get
 * rounded corners; the business banner shows its pictures with square corners.
 */
public class HomeImageAdapter extends BannerImageAdapter<CommonBanner> {

    /**
     * Context used for every Glide load in onBindView.
     */
    private Context mContext;
    private boolean isGallery;

    public HomeImageAdapter(Context context, List<CommonBanner> datas, boolean isGallery) {
        super(datas);
        this.mContext = context;
        this.isGallery = isGallery;
    }

    @Override
    public void onBindView(BannerImageHolder holder, CommonBanner data, int position, int size) {
        if (isGallery) {
            // The radius is passed in px: 8dp at density 2 is 16 px.
            ImageLoadUtil.loadCornerListImage(mContext, data.pic, holder.imageView, DipUtil.dip2px(8));
        } else {
            // Business pictures pass the rectangular default image to the loader.
            ImageLoadUtil.loadNormalImageA(mContext, data.pic, holder.imageView, R.mipmap.icon_rect_default);
        }
    }
}
