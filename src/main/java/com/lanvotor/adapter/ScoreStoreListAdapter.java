/*
 * Binds each points store entry to a row showing its picture, name, remaining stock and the points
 * it needs.
 */
package com.lanvotor.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultScoreStoreList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ScoreStoreListAdapter extends BaseQuickAdapter<ResultScoreStoreList.DataScoreStore, BaseViewHolder> {
    public ScoreStoreListAdapter(int layoutResId, List<ResultScoreStoreList.DataScoreStore> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResultScoreStoreList.DataScoreStore dataScoreStore) {
        AppCompatImageView iv = baseViewHolder.getView(R.id.shop_iv);
        ImageLoadUtil.loadNormalImage(getContext(),dataScoreStore.pic,iv,R.mipmap.icon_rect_default);
        baseViewHolder.setText(R.id.goods_name_tv,dataScoreStore.name);
        // The stock number follows a fixed label, so a stock of 12 shows that label and then 12.
        baseViewHolder.setText(R.id.left_num_tv,"剩余数量："+dataScoreStore.stock);
        // Appending an empty string passes the points value as a String, so setText shows it as
        // text.
        baseViewHolder.setText(R.id.need_score_tv,dataScoreStore.integral+"");
    }
}
