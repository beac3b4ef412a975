/*
 * Shows one detail record chosen by the "oid" intent extra, then a list of related entries loaded
 * by a second request. requestZhiNanInfo fills the title, image and text, and stores the phone
 * number, coordinates, address and whole record in fields. It then calls requestBusinessDetailList
 * with the returned record's id. The location button, phone button and title-bar share action read
 * those fields, so they run with default values until the first request succeeds. Tapping an
 * entry's look_label opens LiuChengDetailActivity for that entry.
 */
package com.lanvotor.activity.home;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.BaseActivity;
import com.lanvotor.activity.MapActivity;
import com.lanvotor.adapter.BusinessDetailListAdapter;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultZhiNanDetail;
import com.lanvotor.result.ResultZhiNanDetailList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.CommonUtil;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.widget.WKTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public class ZhiNanDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView mPicIv;
    private AppCompatTextView mTitleTv, mContentTv,yewufanwei_tv;
    private RecyclerView business_detail_rv;
    private WKTitleView mTitleView;
    /**
     * Starts empty and is set only when the detail request succeeds. A phone tap before then
     * passes "".
     */
    private String tel = "";
    private int mOid;
    private BusinessDetailListAdapter businessDetailListAdapter;
    private double lat;
    private double lon;
    private String address;
    /**
     * Stays null until the detail response arrives. The share action checks it, so sharing does
     * nothing before load.
     */
    private ResultZhiNanDetail.InfoZhiNan data;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_zhinan_detail;

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // This is -1 when the extra is absent, and the value is sent unchanged to the detail
        // request and used in the share URL.
        mOid = getIntent().getIntExtra("oid", -1);
        yewufanwei_tv=findViewById(R.id.yewufanwei_tv);
        mTitleView = findViewById(R.id.title_layout);
        // Shows the right icon of the title bar, whose click is handled in initAction as the share
        // action.
        mTitleView.setRightTitleIvVisible(View.VISIBLE);
        business_detail_rv = findViewById(R.id.business_detail_rv);
        mTitleTv = findViewById(R.id.article_title_tv);
        mPicIv = findViewById(R.id.pic_iv);
        mContentTv = findViewById(R.id.content_tv);
        //业务范围
        businessDetailListAdapter = new BusinessDetailListAdapter(R.layout.list_item_zhinan);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        business_detail_rv.setLayoutManager(manager);
        business_detail_rv.setAdapter(businessDetailListAdapter);

        // The response arrives asynchronously, so setting the child-click listener after this call
        // still happens before any rows exist.
        requestZhiNanInfo();

        businessDetailListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the look_label child is handled. The entry's numeric id goes to
                // LiuChengDetailActivity as a String under "processId".
                if(view.getId() == R.id.look_label) {
                    ResultZhiNanDetailList.DataZhiNanDetail process = businessDetailListAdapter.getItem(position);
                    Intent intent = new Intent(ZhiNanDetailActivity.this, LiuChengDetailActivity.class);
                    intent.putExtra("processId", String.valueOf(process.id));
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initAction() {
        findViewById(R.id.location_btn).setOnClickListener(this);
        findViewById(R.id.phone_btn).setOnClickListener(this);
        mTitleView.setOnClickTitleRightView(new WKTitleView.TitleRightViewCallBack() {
            @Override
            public void onRightViewClick() {
                // The share uses the name, introduction and logo of the loaded record, with mOid
                // from the intent in the URL.
                if (data != null) {
                    String url = "https://m.portal.example/h5/guide/" + mOid + "?inApp=true";
                    DialogUtil.showChooseShareLayout(ZhiNanDetailActivity.this, data.name, data.introduce, false, data.logo, url);
                }
            }
        });
    }

    private void requestZhiNanInfo() {
        RetrofitRestFactory.createRestAPI().requestZhiNanInfo(mOid).enqueue(new WKNetCallBack<ResultZhiNanDetail>() {
            @Override
            public void onSuccess(ResultZhiNanDetail result) {
                data = result.data;
                // These fields are kept for later button taps. The views are filled directly from
                // the response.
                tel = result.data.tel;
                mTitleTv.setText(result.data.name);
                ImageLoadUtil.loadNormalImage(ZhiNanDetailActivity.this, result.data.logo, mPicIv, R.mipmap.icon_rect_default);
                mContentTv.setText(result.data.introduce);
                lat = result.data.latitude;
                lon = result.data.longitude;
                address = result.data.address;

               // The second request uses the id returned in the response, not mOid. It runs only
               // after the detail request succeeds.
               requestBusinessDetailList(result.data.id);
            }

            @Override
            public void onFailed(String code, String msg) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    private void requestBusinessDetailList(int orgId) {
        RetrofitRestFactory.createRestAPI().requestBusinessDetailList(orgId).enqueue(new WKNetCallBack<ResultZhiNanDetailList>() {
            @Override
            public void onDismiss() {
                super.onDismiss();
            }

            @Override
            public void onSuccess(ResultZhiNanDetailList result) {

                // Hides the label above the list when the entry list comes back empty, and shows
                // it otherwise.
                if (result.data.size()==0){
                    yewufanwei_tv.setVisibility(View.GONE);
                }else {
                    yewufanwei_tv.setVisibility(View.VISIBLE);
                }
                // Replaces the whole list. There is no paging here.
                businessDetailListAdapter.setNewData(result.data);
            }

            @Override
            public void onFailed(String code, String msg) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_btn:
                Intent intent = new Intent(ZhiNanDetailActivity.this, MapActivity.class);
                // Before the detail loads, lat and lon are 0.0 and address is null, and they are
                // passed to MapActivity as they are.
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                intent.putExtra("address", address);
                startActivity(intent);
                break;
            case R.id.phone_btn:
                // Hands the stored number to CommonUtil.permissionCallPhone along with this
                // activity.
                CommonUtil.permissionCallPhone(ZhiNanDetailActivity.this, tel);
                break;
        }
    }
}
