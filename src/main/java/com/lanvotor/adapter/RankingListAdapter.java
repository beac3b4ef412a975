/*
 * Shows the score ranking: rank number, avatar, nickname and points for each entry, with the first
 * two layout positions drawn in dark red and all others in grey.
 */
package com.lanvotor.adapter;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultScoreRankingList;
import com.lanvotor.widget.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RankingListAdapter extends BaseQuickAdapter<ResultScoreRankingList.DataScoreRanking, BaseViewHolder> {
    public RankingListAdapter(int layoutResId, List<ResultScoreRankingList.DataScoreRanking> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResultScoreRankingList.DataScoreRanking dataScoreRanking) {
        // Both branches set the color because views are recycled: a row drawn red at position 0
        // and reused at position 5 must turn grey again.
        if(baseViewHolder.getLayoutPosition() == 0 || baseViewHolder.getLayoutPosition() == 1){
            baseViewHolder.setTextColorRes(R.id.rank_tv,R.color.dark_red);
            baseViewHolder.setTextColorRes(R.id.name_tv,R.color.dark_red);
        }else {
            baseViewHolder.setTextColorRes(R.id.rank_tv,R.color.text_color_666);
            baseViewHolder.setTextColorRes(R.id.name_tv,R.color.text_color_666);
        }
        // Appending an empty string turns the number into a String, so the text overload of
        // setText is the one called.
        baseViewHolder.setText(R.id.rank_tv,dataScoreRanking.ranking+"");
        CircleImageView iv = baseViewHolder.getView(R.id.user_iv);
        ImageLoadUtil.loadNormalImage(getContext(),dataScoreRanking.user.photo,iv,R.mipmap.icon_user_default);
        baseViewHolder.setText(R.id.name_tv,dataScoreRanking.user.nickName);
        baseViewHolder.setText(R.id.score_tv,dataScoreRanking.integral+"");
    }
}
