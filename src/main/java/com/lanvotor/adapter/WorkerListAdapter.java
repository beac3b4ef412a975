/*
 * Binds each worker entry to a list row showing the name, distance, score text, rating stars,
 * photo, and a nested four-column grid of service types. The service types come from a
 * comma-separated string. Every bind builds a fresh grid manager and AbilityAdapter for the inner
 * list, so a recycled row never keeps the previous worker's abilities.
 */
package com.lanvotor.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultWorkerList;
import com.lanvotor.util.CommonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

public class WorkerListAdapter extends BaseQuickAdapter<ResultWorkerList.DataWorker, BaseViewHolder> {

    public WorkerListAdapter(int layoutResId, List<ResultWorkerList.DataWorker> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ResultWorkerList.DataWorker item) {
        RecyclerView recyclerView = helper.getView(R.id.ability_recycler);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);
        AbilityAdapter abilityAdapter = new AbilityAdapter(R.layout.list_item_ability);
        recyclerView.setAdapter(abilityAdapter);
        // Splitting on commas turns "a,b" into two grid cells. An empty serviceTypeOutput gives
        // one empty cell, and a null one throws.
        abilityAdapter.setNewData(Arrays.asList(item.serviceTypeOutput.split(",")));

        helper.setText(R.id.name_tv, item.name);
        // Any distance above 99 shows as "99km+".
        helper.setText(R.id.distance_tv, item.distance > 99 ? "99km+" : item.distance + "km");
        helper.setText(R.id.score_tv, CommonUtil.formatScore(item.commentScore));
        RatingBar ratingBar = helper.getView(R.id.rating_bar);
        // The same commentScore feeds both the formatted score text and the star count, so the two
        // always agree.
        ratingBar.setRating(item.commentScore);
        ImageView iv = helper.getView(R.id.user_iv);
        ImageLoadUtil.loadNormalImage(getContext(), item.photo, iv,R.mipmap.icon_rect_default);
        // Forward touches on the inner list to the item so the item still receives clicks
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                helper.itemView.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the inner RecyclerView still
                // scrolls while the row sees the same touch.
                return false;
            }
        });

    }

}
