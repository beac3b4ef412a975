/*
 * Single-choice list: each SetleInfo row shows a name and a checked or unchecked icon taken from
 * its isCheck flag. currentData remembers the chosen item; tapping another row clears the old
 * flag, sets the new one, redraws the whole list and reports the item's id and price to the
 * OnSelectListener. getCheckedId finds the choice by scanning the flags, not by reading
 * currentData.
 */
package com.lanvotor.adapter;

import android.view.View;

import com.lanvotor.R;
import com.lanvotor.listener.OnSelectListener;
import com.lanvotor.result.ResultSetleInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 单选框
 *
 */
public class SettopCheckBoxAdapter extends BaseQuickAdapter<ResultSetleInfo.SetleInfo, BaseViewHolder> {

    private ResultSetleInfo.SetleInfo currentData;//记录当前选中的值

    public ResultSetleInfo.SetleInfo getCurrentData() {
        return currentData;
    }

    /**
     * item监听
     */
    private OnSelectListener mListener;
    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public SettopCheckBoxAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResultSetleInfo.SetleInfo data) {

        baseViewHolder.setText(R.id.check_tv, data.name);
        //被选中
        if (data.isCheck) {
            // Binding records the checked item, so a list that arrives with isCheck already set on
            // one entry starts with that entry as currentData.
            currentData = data;
            baseViewHolder.setImageResource(R.id.check_iv, R.mipmap.icon_gouxuan);
        } else {
            //未选中
            baseViewHolder.setImageResource(R.id.check_iv, R.mipmap.icon_fanxuan);
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected does nothing: no redraw and no listener
                // call.
                if (currentData != data){
                    if (currentData != null) {
                        currentData.isCheck = false;//取消当前选中的值
                    }

                    data.isCheck = true;//被选中
                    currentData = data;

                    //刷新列表
                    notifyDataSetChanged();

                    if(mListener != null){
                        // The price is turned into a String for the listener; the id is passed as
                        // it is.
                        mListener.onSelect(currentData.id,currentData.price+"");
                    }
                }


            }
        });
    }

    /**
     * 全部重置
     */
    private void resetCheck() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).isCheck = false;
        }
    }

    //获取当前选中的id
    public int getCheckedId() {
        // Returns the id of the first item with isCheck set, or -1 when none is; if two flags are
        // set, the earlier one wins.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isCheck) {
                return getData().get(i).id;
            }
        }
        return -1;//没有找到
    }
}
