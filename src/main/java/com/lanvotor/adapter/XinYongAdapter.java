/*
 * Binds link items as rows with a logo and name, and makes each whole row open WebViewActivity
 * with the item's externalLink passed as the "url" extra.
 */
package com.lanvotor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanvotor.R;
import com.lanvotor.activity.WebViewActivity;
import com.lanvotor.bean.LinkItem;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class XinYongAdapter extends BaseQuickAdapter<LinkItem, BaseViewHolder> {
    public XinYongAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LinkItem item) {
        ImageView iv = helper.getView(R.id.icon_iv);

        ImageLoadUtil.loadNormalImage(getContext(),item.logo,iv,R.mipmap.icon_rect_default);
        helper.setText(R.id.title_tv, item.name);
        // The listener is re-set on every bind and captures the final item, so a recycled row
        // always opens the link of the item it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url",item.externalLink);
                getContext().startActivity(intent);
            }
        });
    }


}
