/*
 * Binds home-top entries to rows showing each entry's name and logo image.
 */
package com.lanvotor.adapter;

import android.widget.ImageView;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultHomeTop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeToAdapter extends BaseQuickAdapter<ResultHomeTop.DataHomeTop, BaseViewHolder> {
    /**
     * Holds the same list reference given to the base adapter; convert reads the item from it by
     * layout position instead of using its dataHomeTop argument, so both must be the same list in
     * the same order.
     */
    List<ResultHomeTop.DataHomeTop> mData;

    public HomeToAdapter(int layoutResId, List<ResultHomeTop.DataHomeTop> data) {
        super(layoutResId, data);
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResultHomeTop.DataHomeTop dataHomeTop) {
        ResultHomeTop.DataHomeTop item = mData.get(baseViewHolder.getLayoutPosition());
        baseViewHolder.setText(R.id.name_tv, item.name);

        ImageView iv = baseViewHolder.getView(R.id.top_iv);

        // 0 is passed where the other adapters pass a default drawable id.
        ImageLoadUtil.loadNormalImage(getContext(),item.logo,iv,0);
    }
}
