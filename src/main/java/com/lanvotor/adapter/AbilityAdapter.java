/*
 * Binds each string item to a text view in a list row and shows a divider after it, except on
 * every fourth row and on the last row.
 */
package com.lanvotor.adapter;

import com.lanvotor.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AbilityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AbilityAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, String item) {
        viewHolder.setText(R.id.ability_tv,item);
        // Layout positions 3, 7, 11 and so on hide the divider because (3+1)%4==0. So does the
        // final index, e.g. 5 when there are 6 items.
        if((viewHolder.getLayoutPosition()+1)%4==0||viewHolder.getLayoutPosition()==getData().size()-1){
            viewHolder.setGone(R.id.divider_view,true);
        }else{
            viewHolder.setVisible(R.id.divider_view,true);
        }

    }
}
