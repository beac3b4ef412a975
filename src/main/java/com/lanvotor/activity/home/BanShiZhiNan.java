/*
 * Shows a paged guide list ten entries at a time under a fixed header, using pull-to-refresh to
 * reload from the first page and load-more to append the next page. Both gestures go through
 * requestZhiNan, which shares currentPage with the response callback, and tapping an entry opens
 * its detail screen with the entry id.
 */
package com.lanvotor.activity.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.BaseActivity;
import com.lanvotor.adapter.ZhiNanAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultZhiNan;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class BanShiZhiNan extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private RefreshLayout mRefresh;
    private ZhiNanAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Holds the next page to request; it only advances after a full page arrives, so a short or
     * failed page is requested again on the next load-more.
     */
    private int currentPage = 1;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_zhinan;
    }

    @Override
    protected void initView() {
        //初始化刷新控件
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        mAdapter = new ZhiNanAdapter(R.layout.list_item_zhinan);
        mRecyclerView = findViewById(R.id.recycler_view);
        // 设置布局管理器,线性
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        mRecyclerView.setAdapter(mAdapter);
        // The header is inflated without a parent and stays above the list across refreshes.
        mAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_banshizhinan_top,null));

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResultZhiNan.DataZhiNan dataZhiNan = (ResultZhiNan.DataZhiNan) adapter.getData().get(position);
                Intent intent = new Intent(BanShiZhiNan.this, ZhiNanDetailActivity.class);
                // The detail screen receives the entry id under the key "oid".
                intent.putExtra("oid", dataZhiNan.id);
                startActivity(intent);
            }
        });
        // The first load counts as a refresh, so it starts at page 1 and clears any no-more-data
        // state.
        requestZhiNan(true);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestZhiNan(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestZhiNan(true);
    }

    private void requestZhiNan(boolean isRefresh) {
        if (isRefresh) {
            // Resetting the page and re-enabling load-more must happen before the request, because
            // the callback reads currentPage when deciding the next page.
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        RetrofitRestFactory.createRestAPI().requestZhiNan(currentPage, 10,UserConfig.getCityCode()).enqueue(new WKNetCallBack<ResultZhiNan>() {
            @Override
            public void onSuccess(ResultZhiNan result) {
                // A page shorter than 10 is taken as the last one, e.g. 7 entries stops load-more
                // and leaves currentPage unchanged, while exactly 10 moves it from 1 to 2.
                if (result.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPage++;
                }
                // A refresh replaces all data and a load-more appends, so pages are never merged
                // out of order as long as calls are not overlapped.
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

            @Override
            public void onDismiss() {
                super.onDismiss();
                // Both indicators are stopped here, because this callback does not track which
                // gesture started the request.
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }
        });

    }
}
