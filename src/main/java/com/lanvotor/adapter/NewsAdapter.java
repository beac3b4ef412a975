/*
 * Renders each news item with title, subtitle, a source line and a three-column grid of up to
 * three pictures built by PhotoAdapter, whose touches are passed to the row view.
 */
package com.lanvotor.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.bean.ItemNews;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class NewsAdapter extends BaseQuickAdapter<ItemNews, BaseViewHolder> {
    public NewsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ItemNews itemNews) {
        baseViewHolder.setText(R.id.title_tv, itemNews.title);
        baseViewHolder.setText(R.id.desc_tv, itemNews.subTitle);
        // A null org leaves the name blank, so the text then starts with " | " followed by the
        // time.
        baseViewHolder.setText(R.id.source_tv, (itemNews.org != null ? itemNews.org.name : "") + " | " + itemNews.createTimeOutput);

        RecyclerView rv = baseViewHolder.getView(R.id.grid_view);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        PhotoAdapter adapter = new PhotoAdapter(R.layout.grid_pic_item);
        // The null check comes first, so a missing picList goes to setNewData as null; with 5
        // pictures only indexes 0 to 2 are shown.
        if (itemNews.picList != null && itemNews.picList.size() > 3) {
            adapter.setNewData(itemNews.picList.subList(0, 3));
        } else {
            adapter.setNewData(itemNews.picList);
        }

        rv.setAdapter(adapter);
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Forwarding grid touches to itemView lets the row respond even when the touch
                // lands on the pictures.
                return baseViewHolder.itemView.onTouchEvent(motionEvent);
            }
        });
    }
}
