/*
 * Supplies a two-page view pager. Page 0 inflates an about page and fills it with fixed
 * introductory text. Page 1 inflates a contact page that shows the customer-service number from
 * UserConfig and dials that number when tapped. Each page view is added to the container and
 * returned as its own key object, which isViewFromObject then matches by identity.
 */
package com.lanvotor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.lanvotor.R;
import com.lanvotor.config.UserConfig;
import com.lanvotor.util.CommonUtil;

public class AboutUsPagerAdapter extends PagerAdapter {

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view = null;
        if(position==0){
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_aboutus, null);
            AppCompatTextView contentTv = view.findViewById(R.id.content_tv);
            contentTv.setText("一网通办，一网通知，一网服务\n" +
                    "示例网络服务集团立志于推动中小城市 互联网的发展，实现政务线上办理及预约，办 事不求人，办事时常跨度式缩减，以实现各项 业务事项一次办结为目的。在线个人企业信用 查询、发布融资需求建立信用城市，优化市场 公平环境、降低企业投资\u2edb险。《百变悟空》 APP是一款专为百姓提供具有实用性、功能性 的服务便\u2ea0平台。全力打造智慧社区，优化营 商环境，让百姓真正体验生活便捷。\n" +
                    " 1、政务办理:解决百姓办事不求人，线上办理 及预约政务所需服务 \n" +
                    "2、公共信息:及时展示相关部\u2ed4、公告、通 知、通报、政策等公共信息，解决政府发布信 息百姓能及时查看，让百姓更明确。 \n" +
                    "3、社区公告:及时了解社区发布相关公告，解 决社区信息发布及时落实到每家每户让百姓更 便捷。\n" +
                    "\n" +
                    "4、 整合居家服务、医疗服务、居\u2ea0缴费、交 通出行、办事指南、家政、保洁、家居、保养、 亲子、旅游、休闲等一系列社区到家服务，线 上线下联动满足居\u2ea0全方位社区生活。");
        }
        // Only positions 0 and 1 occur, since getCount returns 2, so one of the two branches
        // always sets view before addView.
        if(position==1){
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_aboutus_contact, null);
            TextView contactTv = view.findViewById(R.id.contact_tv);
            // The label holds the number read at inflation, but the click handler reads UserConfig
            // again at tap time. The dialed number follows the config value at that moment.
            contactTv.setText("客服电话："+UserConfig.getCustomerService());
            contactTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.callPhone(container.getContext(),UserConfig.getCustomerService());
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
