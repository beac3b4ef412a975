/*
 * Lists services for the user's city in a vertical list, ten per page, with pull-to-refresh and
 * load-more. The header label is built from the stored city name. requestXinyongCity handles both
 * gestures and shares currentPage with its callback. Unlike the grid screens, it resets the page
 * to 1 before a refresh request is sent rather than after it succeeds.
 */
package com.lanvotor.activity.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.BaseActivity;
import com.lanvotor.adapter.XinYongAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultXinYongCity;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class XinYongCity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    private RecyclerView mRecyclerView;
    private XinYongAdapter mAdapter;
    private RefreshLayout mRefresh;
    /**
     * Page number used for every request; a refresh sets it to 1 before sending, and it goes up
     * after each full page.
     */
    private int currentPage = 1;
    private AppCompatTextView mXinYongTv;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_xinyong_city;
    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);

        mAdapter = new XinYongAdapter(R.layout.list_item_xinyong);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_xinyongboli_top, null);
        mAdapter.setHeaderView(view);

        mXinYongTv = view.findViewById(R.id.xinyong_tv);
        String cityName = UserConfig.getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            // Names longer than two characters are cut to their first two, so a three-character
            // name shows only its first two after the prefix. An empty or null name leaves the
            // header text from the layout.
            if (cityName.length() > 2) {
                mXinYongTv.setText("信用" + cityName.substring(0, 2));
            } else {
                mXinYongTv.setText("信用" + cityName);
            }
        }
        requestXinyongCity(true);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestXinyongCity(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestXinyongCity(true);
    }

    /**
     * 获取信用服务市列表
     *
     * @param isRefresh
     */
    private void requestXinyongCity(final boolean isRefresh) {

        if (isRefresh) {
            // The counter is reset before the request, so a refresh that fails still leaves
            // currentPage at 1 and the next load-more asks for page 1.
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        RetrofitRestFactory.createRestAPI().requestXinYongCity(currentPage, 10, UserConfig.getCityCode(),3).enqueue(new WKNetCallBack<ResultXinYongCity>() {

            @Override
            public void onSuccess(ResultXinYongCity result) {
                // A short page turns off load-more; a full page of 10 advances the counter, so the
                // next load-more asks for the following page.
                if (result.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPage++;
                }
                if (isRefresh) {
                    // A refresh replaces the list, while load-more appends after the rows already
                    // shown.
                    mAdapter.setNewData(result.data);
                } else {
                    mAdapter.addData(result.data);
                }
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                // Ends whichever indicator started this request, since refresh and load-more share
                // this callback.
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }

            @Override
            public void onFailed(String code, String msg) {

            }

            @Override
            public void onNetError() {

            }
        });
    }
}
