/*
 * Lists worker categories as check boxes and stores each box's state in its item's isCheck flag.
 * New selections are capped at five by counting checked items across the whole data list.
 */
package com.lanvotor.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanvotor.R;
import com.lanvotor.bean.DataWorkerCat;
import com.lanvotor.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CheckBoxAdapter extends BaseQuickAdapter<DataWorkerCat, BaseViewHolder> {
    public CheckBoxAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, DataWorkerCat data) {
        CheckBox cb=viewHolder.getView(R.id.check_box);
        cb.setText(data.name);
        // The recycled holder's listener is dropped first, so showing this item's state writes nothing.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(data.isCheck);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only a new selection is blocked at the limit; unchecking is always allowed
                if(isChecked&&getTotalCount()==5){
                    ToastUtil.Toast("最多选择5个分类");
                    // Reverting the box calls this listener again with false, so the else branch
                    // stores false and the item stays unselected.
                    cb.setChecked(false);
                }else{
                    data.isCheck=isChecked;
                }
            }
        });

    }
    /**
     * Recounts on every check, before the new state is stored. With four items checked, a fifth
     * check sees 4 and passes; a sixth then sees 5 and is reverted.
     */
    private int getTotalCount(){
        int cnt=0;
        for(int i=0;i<getData().size();i++){
            if(getData().get(i).isCheck){
                cnt++;
            }
        }
        return cnt;
    }
}
