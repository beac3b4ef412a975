/*
 * Lists AMap PoiItem results, with the part of each title matching keyword colored red by
 * CommonUtil.setStringColor and an address joined from city, area name and snippet.
 */
package com.lanvotor.adapter;

import com.amap.api.services.core.PoiItem;
import com.lanvotor.R;
import com.lanvotor.util.CommonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PoiAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    /**
     * Read on every bind, so setting it before a refresh changes which text is highlighted.
     */
    public String keyword;

    public PoiAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PoiItem poiItem) {
        baseViewHolder.setText(R.id.title_tv, CommonUtil.setStringColor(poiItem.getTitle(), keyword, "#ff0000"));
        baseViewHolder.setText(R.id.address_tv, poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
    }
}
