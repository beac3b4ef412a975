/*
 * Binds shop rows with a rounded logo, name, introduction, distance, discount, a top flag, and a
 * comment score shown both as text and on a rating bar. Tapping the call area opens a notice
 * dialog carrying the shop's mobile number. The dialog uses the context passed to the constructor,
 * which also loads the logo.
 */
package com.lanvotor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultBusinessList;
import com.lanvotor.util.CommonUtil;
import com.lanvotor.util.DialogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BusinessListAdapter extends BaseQuickAdapter<ResultBusinessList.DataBusiness, BaseViewHolder> {
    private Context mCtx;
    public BusinessListAdapter(Context ctx,int layoutResId, @Nullable List<ResultBusinessList.DataBusiness> data) {
        super(layoutResId, data);
        mCtx=ctx;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ResultBusinessList.DataBusiness dataBusiness) {
        ImageView imageView=viewHolder.getView(R.id.shop_iv);
        ImageLoadUtil.loadCornerImage(mCtx,dataBusiness.logo,imageView,16);
        viewHolder.setText(R.id.shop_name_tv,dataBusiness.name);
        viewHolder.setText(R.id.shop_desc_tv,dataBusiness.introduce);
        // Distances above 100 are capped in the label, e.g. 150 shows 99km+ while 12 shows 12km.
        viewHolder.setText(R.id.distance_tv,dataBusiness.distance>100?"99km+":dataBusiness.distance+"km");
        // A discount of 0 means none, so the divider is removed and the text cleared. This keeps a
        // recycled row from showing the previous shop's discount.
        if(dataBusiness.discount==0){
            viewHolder.setGone(R.id.discount_divider,true);
            viewHolder.setText(R.id.discount_tv,"");
        }else{
            viewHolder.setGone(R.id.discount_divider,false);
            viewHolder.setText(R.id.discount_tv,CommonUtil.formatScore(dataBusiness.discount)+"折");
        }
        // Only topFlag 1 shows the flag icon. Other values hide it but keep its space.
        if(dataBusiness.topFlag==1){
            viewHolder.setVisible(R.id.top_flag_iv,true);
        }else{
            viewHolder.setVisible(R.id.top_flag_iv,false);
        }
        viewHolder.setText(R.id.score_tv,CommonUtil.formatScore(dataBusiness.commentScore));
        RatingBar ratingBar = viewHolder.getView(R.id.rating_bar);
        ratingBar.setRating(dataBusiness.commentScore);
        // The handler is replaced on each bind and captures this bind's item, so a recycled row
        // calls its current shop's number.
        viewHolder.getView(R.id.call_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showCallNoticeDialog(mCtx,mCtx.getString(R.string.business_call_notice),dataBusiness.mobile);
            }
        });

    }
}
