/*
 * Renders one classified post per row: a kind label, the poster's avatar, title, text, distance
 * and refresh time, plus a nested three-column grid of up to six images built by
 * ConvinentChildAdapter. A click on the call area opens a call-notice dialog with the poster's
 * mobile number. Touches on the nested grid are handed to the row view so the row still reacts to
 * them.
 */
package com.lanvotor.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultConvinentList;
import com.lanvotor.util.DialogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ConvinentListAdapter extends BaseQuickAdapter<ResultConvinentList.DataConvinent, BaseViewHolder> {
    private Context mCtx;

    public ConvinentListAdapter(Context ctx, int layoutResId, List<ResultConvinentList.DataConvinent> data) {
        super(layoutResId, data);
        mCtx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResultConvinentList.DataConvinent data) {
        //kind 1：二手物品 2：招聘 3：卖房 4：出租 5：商铺出兑
        if (data.kind == 1) {
            baseViewHolder.setText(R.id.kind_tv, "#二手物品#");
        } else if (data.kind == 2) {
            baseViewHolder.setText(R.id.kind_tv, "#招聘#");
        } else if (data.kind == 3) {
            baseViewHolder.setText(R.id.kind_tv, "#卖房#");
        } else if (data.kind == 4) {
            baseViewHolder.setText(R.id.kind_tv, "#出租#");
        } else if (data.kind == 5) {
            baseViewHolder.setText(R.id.kind_tv, "#商铺出兑#");
        }

        ImageView iv = baseViewHolder.getView(R.id.user_iv);
        ImageLoadUtil.loadNormalImage(mCtx, data.user.photo, iv, R.mipmap.icon_rect_default);
        baseViewHolder.setText(R.id.title_tv, data.title);
        baseViewHolder.setText(R.id.desc_tv, data.contents);
        // Distances above 99 show as "99km+".
        baseViewHolder.setText(R.id.distance_tv, data.distance > 99 ? "99km+" : data.distance + "km");
        // Appending an empty string turns the value into a String before it is set as the text.
        baseViewHolder.setText(R.id.time_tv, data.reflushTimeOutput + "");

        RecyclerView rv = baseViewHolder.getView(R.id.grid_view);
        // A new GridLayoutManager and child adapter are made on every bind, because the row view
        // is recycled and must show this item's own images.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The child adapter starts with null data and is filled by setNewData just below.
        ConvinentChildAdapter adapter = new ConvinentChildAdapter(getContext(), R.layout.list_item_convinent_grid, null);

        // Only the first six images are shown: with 8 URLs, subList(0, 6) passes indexes 0 to 5,
        // as a view over detailList.
        if (data.detailList.size() > 6) {
            adapter.setNewData(data.detailList.subList(0, 6));
        } else {
            adapter.setNewData(data.detailList);
        }
        rv.setAdapter(adapter);

        baseViewHolder.getView(R.id.call_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showCallNoticeDialog(mCtx, mCtx.getString(R.string.convinent_call_notice), data.user.mobile);
            }
        });

        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Without this the nested grid would take the touch, so a tap on the pictures
                // would not reach the row; the row view's result is returned as the grid's.
                return baseViewHolder.itemView.onTouchEvent(motionEvent);
            }
        });
    }
}
