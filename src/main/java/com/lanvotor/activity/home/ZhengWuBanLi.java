/*
 * Shows a paged list of records under a fixed header view, using XinYongAdapter for the rows, with
 * pull-to-refresh and load-more. initView wires the listeners and starts the first load.
 * requestZhengwubanli resets to page 1 on refresh and replaces the list; on load-more it appends.
 * A response shorter than the page size of 10 disables further loading.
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

public class ZhengWuBanLi extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    private RefreshLayout mRefresh;
    /**
     * Next page to request, starting at 1. It only advances after a full page, so a failed request
     * retries the same page.
     */
    private int currentPage = 1;
    private XinYongAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_zhengwubanli;
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        mAdapter = new XinYongAdapter(R.layout.list_item_zhengwu);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_zhengwubanli_top, null));
        // The initial load runs as a refresh: page 1, with the data replacing the list.
        requestZhengwubanli(true);
    }

    @Override
    protected void initAction() {

    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestZhengwubanli(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestZhengwubanli(true);
    }
    
    private void requestZhengwubanli(final boolean isRefresh) {
        if(isRefresh) {
            // This clears the no-more-data flag that a previous short page set, so load-more works
            // again after pull-to-refresh.
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        // The constant 4 and the page size 10 are fixed arguments, and the size must agree with
        // the check in onSuccess.
        RetrofitRestFactory.createRestAPI().requestZhengWu(currentPage, 10, UserConfig.getCityCode(), 4).enqueue(new WKNetCallBack<ResultZhengWu>() {
            @Override
            public void onDismiss() {
                super.onDismiss();
                // Stops whichever indicator, refresh or load-more, triggered this call.
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }

            @Override
            public void onSuccess(ResultZhengWu result) {
                // Example: a 7-item response disables load-more and leaves currentPage unchanged;
                // a 10-item response moves currentPage from 1 to 2.
                if (result.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPage++;
                }
                if (isRefresh) {
                    mAdapter.setNewData(result.data);
                } else {
                    mAdapter.addData(result.data);
                }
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
