/*
 * Shows each trace record with its product picture, a delivery-state icon picked from postFlag,
 * and the creation time after a prefix word picked from status.
 */
package com.lanvotor.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultScoreTrace;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ScoreTraceAdapter extends BaseQuickAdapter<ResultScoreTrace.DataScoreTrace, BaseViewHolder> {
    public ScoreTraceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResultScoreTrace.DataScoreTrace dataScoreTrace) {
        AppCompatImageView iv = baseViewHolder.getView(R.id.icon_iv);
        // The picture comes from the nested product, not from the record itself.
        ImageLoadUtil.loadNormalImage(getContext(), dataScoreTrace.product.pic, iv, R.mipmap.icon_rect_default);

        AppCompatImageView stateIv = baseViewHolder.getView(R.id.state_iv);
        // A postFlag other than 1 or 2 clears the icon, so a recycled view does not keep the old
        // one.
        if (dataScoreTrace.postFlag == 1) {
            // postFlag 1 selects icon_posted and 2 selects icon_posting.
            stateIv.setImageResource(R.mipmap.icon_posted);
        } else if (dataScoreTrace.postFlag == 2) {
            stateIv.setImageResource(R.mipmap.icon_posting);
        } else {
            stateIv.setImageResource(0);
        }

        // Status 1, 2 and 3 each select a different prefix word; status 2 with time T shows the
        // second word, a space and then T.
        if (dataScoreTrace.status == 1) {
            baseViewHolder.setText(R.id.date_tv, "未领取 " + dataScoreTrace.createTimeOutput);
        } else if (dataScoreTrace.status == 2) {
            baseViewHolder.setText(R.id.date_tv, "已领取 " + dataScoreTrace.createTimeOutput);
        }else if (dataScoreTrace.status == 3) {
            baseViewHolder.setText(R.id.date_tv, "已过期 " + dataScoreTrace.createTimeOutput);
        }
    }
}
