/*
 * Lists point income records: each row shows the source description and the points earned,
 * prefixed with "+ " so 10 points reads "+ 10"; data arrives later through the base adapter.
 */
package com.lanvotor.adapter;

import com.lanvotor.R;
import com.lanvotor.result.ResultScoreIncome;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ScoreIncomeAdapter extends BaseQuickAdapter<ResultScoreIncome.DataScoreIncome, BaseViewHolder> {
    public ScoreIncomeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResultScoreIncome.DataScoreIncome dataScoreIncome) {
        baseViewHolder.setText(R.id.source_tv,dataScoreIncome.sourceOutput);
        baseViewHolder.setText(R.id.score_tv,"+ "+dataScoreIncome.integral);
    }
}
