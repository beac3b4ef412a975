/*
 * Feeds a mixed banner: each DataBean's viewType picks the page that onCreateHolder builds.
 * onBindView then either hands the address to the video player or loads it as a picture with a
 * default placeholder. getItemViewType maps the banner's position through getRealData, so looped
 * positions resolve to the real item.
 */
package com.lanvotor.widget.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 图片和视频混合的轮播适配器：viewType 1 为图片页，2 为视频页。页面在代码里创建，都是 match_parent
 * （ViewPager2 要求页面铺满）。
 */
public class MultipleTypesAdapter extends BannerAdapter<DataBean, RecyclerView.ViewHolder> {

    private Context mContext;

    public MultipleTypesAdapter(Context context, List<DataBean> datas) {
        super(datas);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only viewType 2 makes a video page; every other value, 1 or not, falls through to an
        // image page.
        if (viewType == 2) {
            StandardGSYVideoPlayer player = new StandardGSYVideoPlayer(parent.getContext());
            player.setLayoutParams(params);
            return new VideoHolder(player);
        }
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
        return new ImageHolder(imageView);
    }

    @Override
    public int getItemViewType(int position) {
        return getRealData(position).viewType;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, DataBean data, int position, int size) {
        // The holder's class, not data.viewType, decides how to bind, so binding always matches
        // whatever onCreateHolder built.
        if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).player.setUp(data.imageUrl, true, null);
        } else if (holder instanceof ImageHolder) {
            ImageLoadUtil.loadNormalImage(mContext, data.imageUrl, ((ImageHolder) holder).imageView, R.mipmap.icon_rect_default);
        }
    }
}
