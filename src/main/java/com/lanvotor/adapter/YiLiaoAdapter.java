/*
 * Binds link items as rows with a logo and name, and gives each row two actions. The zixun_label
 * view dials item.tel through CommonUtil.permissionCallPhone. A tap on the row first shows a
 * confirmation naming the host of externalLink, and only then opens the link in WebViewActivity.
 */
package com.lanvotor.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lanvotor.R;
import com.lanvotor.activity.WebViewActivity;
import com.lanvotor.bean.LinkItem;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.util.CommonUtil;
import com.lanvotor.util.DialogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class YiLiaoAdapter extends BaseQuickAdapter<LinkItem, BaseViewHolder> {
    public YiLiaoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LinkItem item) {
        ImageView iv = helper.getView(R.id.icon_iv);

        ImageLoadUtil.loadNormalImage(getContext(),item.logo,iv,R.mipmap.icon_rect_default);

        helper.setText(R.id.title_tv, item.name);
        helper.getView(R.id.zixun_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.permissionCallPhone(getContext(),item.tel);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String host = CommonUtil.getHost(item.externalLink);
                // When no host can be taken from the link, the tap does nothing: no dialog appears
                // and no page opens.
                if(TextUtils.isEmpty(host)){
                    return;
                }
                // The message says the service is provided by that host, which as a third party
                // bears responsibility, and that questions go to its customer service. Only the
                // confirm button's listener starts the page.
                DialogUtil.showIOSStyleAlert(getContext(),"确定","本服务由("+host+")提供。相关服务和责任由该第三方承担。如有问题请咨询该公司客服。",new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        // Uses the same "url" extra key as the other link adapters.
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url",item.externalLink);
                        getContext().startActivity(intent);
                    }
                });
            }
        });

    }


}
