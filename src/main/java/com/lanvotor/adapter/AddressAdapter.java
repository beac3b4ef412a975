/*
 * Shows address entries with name, address and mobile, plus edit and delete buttons whose taps
 * report the row's layout position to an optional listener. A single flag controls both buttons on
 * every row. setEditVisible changes that flag and redraws the whole list so every bound row picks
 * it up.
 */
package com.lanvotor.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.lanvotor.R;
import com.lanvotor.result.ResultAddress;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<ResultAddress.DataAddress, BaseViewHolder> {
    private EdtDelListener mListener;
    /**
     * Starts true, so the buttons show until setEditVisible(false) is called.
     */
    private boolean isVisible=true;
    public void setEdtDelListener(EdtDelListener listener){
        mListener=listener;
    }
    public void setEditVisible(boolean visible){
        isVisible=visible;
        // A full rebind is needed because convert reads the flag only when a row is bound.
        notifyDataSetChanged();
    }
    public AddressAdapter(int layoutResId, @Nullable List<ResultAddress.DataAddress> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ResultAddress.DataAddress dataAddress) {
        if(isVisible){
            viewHolder.setVisible(R.id.edit_tv,true);
            viewHolder.setVisible(R.id.del_tv,true);
        }else{
            // setVisible(false) hides the buttons but keeps their space in the row, unlike
            // setGone.
            viewHolder.setVisible(R.id.edit_tv,false);
            viewHolder.setVisible(R.id.del_tv,false);

        }
        viewHolder.setText(R.id.name_tv,dataAddress.name);
        viewHolder.setText(R.id.address_tv,dataAddress.address);
        viewHolder.setText(R.id.mobile_tv,dataAddress.mobile);
        // Listeners are replaced on each bind and read the holder's position when tapped, so a
        // moved row reports its current position.
        viewHolder.getView(R.id.edit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if(mListener!=null){
                    mListener.onEditClick(viewHolder.getLayoutPosition());
                }
            }
        });
        viewHolder.getView(R.id.del_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onDelClick(viewHolder.getLayoutPosition());
                }
            }
        });
    }
    public interface EdtDelListener{
        void onEditClick(int position);
        void onDelClick(int position);
    }
}
