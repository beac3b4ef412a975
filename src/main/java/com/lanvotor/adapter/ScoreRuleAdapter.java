/*
 * Shows each points rule as a row with its source description as the title and its points as "+ "
 * plus the number, so 5 shows "+ 5"; the rule list is passed in at construction.
 */
package com.lanvotor.adapter;

import com.lanvotor.R;
import com.lanvotor.result.ResultScoreRuleList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ScoreRuleAdapter extends BaseQuickAdapter<ResultScoreRuleList.DataScoreRule, BaseViewHolder> {
    public ScoreRuleAdapter(int layoutResId, List<ResultScoreRuleList.DataScoreRule> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResultScoreRuleList.DataScoreRule dataScoreRule) {
        baseViewHolder.setText(R.id.title_tv,dataScoreRule.sourceOutput);
        baseViewHolder.setText(R.id.score_tv,"+ "+dataScoreRule.integral);
    }
}
