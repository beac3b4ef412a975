/*
 * Shows a pageable list from requestJuBao for the saved city code under a fixed header row, with
 * rows bound by XinYongAdapter using the list_item_jubao layout. Pull-to-refresh reloads page 1
 * and load-more appends the next page; currentPage is the only state the requests share.
 */
package com.lanvotor.activity.home;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.BaseActivity;
import com.lanvotor.adapter.XinYongAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultZhengWu;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class JuBaoTouSu extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private RefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private XinYongAdapter mAdapter;
    /**
     * Next page to request, reset to 1 by each refresh.
     */
    private int currentPage = 1;


    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_jubaotousu;
    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        mAdapter = new XinYongAdapter(R.layout.list_item_jubao);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // The header is always added, whatever data arrives.
        mAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_jubaotousu_top,null));
        // The first page is requested as soon as the views exist.
        requestJuBao(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestJuBao(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestJuBao(true);
    }

    private void requestJuBao(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        // Page size 10 and a fixed type argument of 5, with the city code; no location or id
        // filter is sent.
        RetrofitRestFactory.createRestAPI().requestJuBao(currentPage, 10, UserConfig.getCityCode(), 5).enqueue(new WKNetCallBack<ResultZhengWu>() {
            @Override
            public void onSuccess(ResultZhengWu baseResult) {
                // For example, 10 items move currentPage from 1 to 2, and a following short page
                // of 6 disables load-more and leaves currentPage at 2.
                if (baseResult.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPage += 1;
                }
                // A refresh replaces the list; a load-more appends to it.
                if (isRefresh) {
                    mAdapter.setNewData(baseResult.data);
                } else {
                    mAdapter.addData(baseResult.data);
                }
            }

            // Errors are ignored, and the list keeps whatever it showed before.
            @Override
            public void onFailed(String code, String message) {

            }

            @Override
            public void onNetError() {

            }

            // Ends whichever of the two indicators started this request.
            @Override
            public void onDismiss() {
                super.onDismiss();
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }
        });
    }
}
