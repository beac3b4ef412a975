/*
 * Shows the user's avatar and nickname and a money total for one of four periods picked through
 * tabs and a ViewPager. The tab group and the pager drive each other: a tab tap moves the pager. A
 * page change then records currentPage, fetches that period's total and marks the matching tab.
 * The total is requested with currentPage plus one and shown through PriceUtil.cent2Yuan after a
 * yuan sign.
 */
package com.lanvotor.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.lanvotor.R;
import com.lanvotor.adapter.AchPageAdapter;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultTotalAchs;
import com.lanvotor.result.ResultUserInfo;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.PriceUtil;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.widget.tab.AchItem;
import com.lanvotor.widget.tab.TabGroup;

public class MyAchActivity extends BaseActivity {

    private AppCompatTextView mAmountTv;

    private AppCompatImageView mUserIv;
    private AppCompatTextView mNameTv;
    private TabGroup mGroup;
    private ViewPager mPager;
    private AchPageAdapter mAdapter;

    private ResultUserInfo mUserInfo;

    /**
     * Index of the selected period page, 0 to 3 in the tab order added below.
     */
    private int currentPage = 0;

    @Override
    protected void initView() {
        mAmountTv = findViewById(R.id.amount_tv);

        mUserIv = findViewById(R.id.user_iv);
        mNameTv = findViewById(R.id.username_tv);

        mGroup = findViewById(R.id.tab_group);
        // The tab index is used as the pager item index and, plus one, as the period sent to the
        // server.
        mGroup.addTab(new AchItem(this, "今日"));
        mGroup.addTab(new AchItem(this, "本月"));
        mGroup.addTab(new AchItem(this, "上月"));
        mGroup.addTab(new AchItem(this, "全部"));

        mPager = findViewById(R.id.veiw_pager);
        mAdapter = new AchPageAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);

        mGroup.setOnTabSelectListener(new TabGroup.OnTabSelectListener() {
            @Override
            public void onSelected(int index) {
                // A tap only moves the pager; the pager's onPageSelected then fetches the total.
                mPager.setCurrentItem(index);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                requestMyAchAmount();
                // The tab is marked for swipes as well as taps, so the tab and the page stay in
                // step.
                mGroup.setItemSeledted(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is current from the start, so no page-selected event asks for its amount.
        mGroup.setItemSeledted(0, true);
        requestMyAchAmount();
        requestUserInfo();
    }

    @Override
    protected void initData() {

    }

    private void requestUserInfo(){
        RetrofitRestFactory.createRestAPI().requestUserInfo().enqueue(new WKNetCallBack<ResultUserInfo>() {
            @Override
            public void onSuccess(ResultUserInfo result) {
                // When data is null, the layout's avatar and name are left untouched.
                if (result.data == null){
                    return;
                }
                mUserInfo = result;
                ImageLoadUtil.loadNormalImage(MyAchActivity.this, result.data.photo, mUserIv, R.mipmap.icon_user_default);
                // An empty nickname keeps the name text the layout already shows.
                if (!TextUtils.isEmpty(result.data.nickName)){
                    mNameTv.setText(result.data.nickName);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.Toast(msg);
            }

            @Override
            public void onNetError() {

            }
        });
    }

    private void requestMyAchAmount(){
        // Example: the second tab (index 1) requests period 2, and the last tab (index 3) requests
        // period 4.
        RetrofitRestFactory.createRestAPI().requestMyAchTotalAmount(currentPage+1).enqueue(new WKNetCallBack<ResultTotalAchs>() {
            @Override
            public void onSuccess(ResultTotalAchs result) {
                mAmountTv.setText("￥"+ PriceUtil.cent2Yuan(result.data.money));
            }

            // A failure clears the amount, so the previous period's total does not stay under this tab.
            @Override
            public void onFailed(String code, String msg) {
                mAmountTv.setText("");
            }

            @Override
            public void onNetError() {
                mAmountTv.setText("");
            }
        });
    }

    @Override
    protected void initAction() {
        // The back icon simply finishes this screen.
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_my_ach;
    }
}
