/*
 * Renders one worker type as an icon and a name; WorkerMenuAdapter creates one of these per page
 * and feeds it ten types.
 */
package com.lanvotor.adapter;

import com.lanvotor.R;
import com.lanvotor.activity.WorkerActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class WorkerMenuItemAdapter extends BaseQuickAdapter<WorkerActivity.WrokerType, BaseViewHolder> {
    public WorkerMenuItemAdapter(int layoutResId, List<WorkerActivity.WrokerType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WorkerActivity.WrokerType item) {
        // resId is a drawable resource id set directly, not loaded through ImageLoadUtil.
        helper.setImageResource(R.id.worker_iv,item.resId);
        helper.setText(R.id.worker_tv,item.name);

    }


}
