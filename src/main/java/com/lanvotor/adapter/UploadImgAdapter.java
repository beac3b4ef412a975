/*
 * Image grid for uploads in which the last entry acts as an add slot: it shows no image, hides the
 * close button and reports its position to OnItemUploadListener when tapped. Each other entry
 * loads its URL, drops any add click and removes itself when its close button is tapped.
 */
package com.lanvotor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class UploadImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    //点击上传事件
    public interface OnItemUploadListener {
        void onUpload(int position);
    }

    private OnItemUploadListener mListener;

    public void setUploadListener(OnItemUploadListener listener) {
        mListener = listener;
    }


    public UploadImgAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String url) {
        // The last position is the add slot whatever its string holds: with three entries, 0 and 1
        // show images and 2 is the add slot.
        int size = getData().size();
        int position = baseViewHolder.getLayoutPosition();
        if (position == size - 1) {
            //最后一个位置设置图片为0
            baseViewHolder.setImageResource(R.id.pic_iv, 0);
            baseViewHolder.setVisible(R.id.close_iv, false);
            baseViewHolder.getView(R.id.pic_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onUpload(position);
                    }
                }
            });
        } else {
            // The click listener is cleared because a recycled view that was the add slot would
            // otherwise still report upload taps.
            baseViewHolder.getView(R.id.pic_iv).setOnClickListener(null);
            baseViewHolder.setVisible(R.id.close_iv, true);
            ImageView imageView = baseViewHolder.getView(R.id.pic_iv);
            ImageLoadUtil.loadNormalImage(getContext(), url, imageView, R.mipmap.icon_rect_default);

            baseViewHolder.getView(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the entry at the position captured when this row was bound;
                    // notifyDataSetChanged then rebinds every row, so each gets its new position
                    // and the new last entry becomes the add slot.
                    remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
