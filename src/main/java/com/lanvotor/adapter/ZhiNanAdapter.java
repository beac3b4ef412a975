/*
 * Binds guide entries as rows with a logo and name. Only the look_label view, not the whole row,
 * opens ZhiNanDetailActivity, passing the entry's id as the "oid" extra.
 */
package com.lanvotor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanvotor.R;
import com.lanvotor.activity.home.ZhiNanDetailActivity;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultZhiNan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ZhiNanAdapter extends BaseQuickAdapter<ResultZhiNan.DataZhiNan, BaseViewHolder> {
    public ZhiNanAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ResultZhiNan.DataZhiNan item) {
        ImageView iv = helper.getView(R.id.icon_iv);

        ImageLoadUtil.loadNormalImage(getContext(),item.logo,iv,R.mipmap.icon_rect_default);
        helper.setText(R.id.title_tv, item.name);
        // Registered anew on each bind with the final item, so a recycled row's button opens the
        // entry it currently shows.
        helper.getView(R.id.look_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ZhiNanDetailActivity.class);
                intent.putExtra("oid",item.id);
                getContext().startActivity(intent);
            }
        });
    }


}
