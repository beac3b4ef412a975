/*
 * Fills each message row with the message contents and its formatted creation time, read straight
 * from the ResultMsgList.DataMsg fields with no conversion; the list is passed in at construction.
 */
package com.lanvotor.adapter;

import com.lanvotor.R;
import com.lanvotor.result.ResultMsgList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<ResultMsgList.DataMsg, BaseViewHolder> {
    public MsgAdapter(int layoutResId, List<ResultMsgList.DataMsg> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResultMsgList.DataMsg dataMsg) {
        baseViewHolder.setText(R.id.content_tv,dataMsg.contents);
        baseViewHolder.setText(R.id.time_tv,dataMsg.createTimeOutput);
    }
}
