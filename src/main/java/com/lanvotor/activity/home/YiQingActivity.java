/*
 * Shows a paged list of news items under a fixed header view, with pull-to-refresh and load-more.
 * initView wires the refresh layout to this activity, builds the adapter with a click handler that
 * opens WebViewActivity, and starts the first load. requestNews and its callback share
 * currentPage: a refresh resets it to 1 and replaces the adapter data, while a load-more appends.
 * A page shorter than 10 items turns load-more off, and a full page advances currentPage.
 */
package com.lanvotor.activity.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.BaseActivity;
import com.lanvotor.activity.WebViewActivity;
import com.lanvotor.adapter.NewsAdapter;
import com.lanvotor.app.WKApp;
import com.lanvotor.bean.ItemNews;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultNews;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class YiQingActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private RefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    /**
     * 1-based page number for the next request. It only moves forward after a full page arrives,
     * so a request that fails or returns nothing asks for the same page again.
     */
    private int currentPage = 1;
    private NewsAdapter mAdapter;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_yiqing;
    }




    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        mAdapter = new NewsAdapter(R.layout.list_item_news);
        // Opens the tapped item in WebViewActivity, passing its id both as an extra and at the end
        // of the page URL.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ItemNews> newsList = adapter.getData();
                // The item is read from the adapter's data list, the same list that setNewData and
                // addData fill.
                ItemNews item = newsList.get(position);
                String url = "https://m.portal.example/h5/epidemic/"+ item.id;
                Intent intent = new Intent(YiQingActivity.this, WebViewActivity.class);
                intent.putExtra("from", WebViewActivity.FROM_YIQING);
                intent.putExtra("id", item.id);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_yiqingtongzhi_top, null));
        // The first load counts as a refresh, so it starts at page 1 and replaces rather than
        // appends.
        requestNews(true);
    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestNews(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestNews(true);
    }
    
    private void requestNews(final boolean isRefresh) {
        if(isRefresh) {
            // Reset before the call so the request asks for page 1, and re-enable load-more after
            // an earlier short page disabled it.
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        // The page size 10 sent here must match the 10 checked in onSuccess, or the end-of-list
        // test breaks.
        RetrofitRestFactory.createRestAPI().requestNews("", currentPage, 10, UserConfig.getCityCode(), 2, WKApp.currentLon, WKApp.currentLat).enqueue(new WKNetCallBack<ResultNews>() {
            @Override
            public void onDismiss() {
                super.onDismiss();
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }

            @Override
            public void onSuccess(ResultNews result) {
                // Example: page 1 returns 10 items, so currentPage becomes 2; page 2 returns 4, so
                // load-more is disabled and currentPage stays 2. If the last page holds exactly 10
                // items, one more load-more returns fewer and ends the list.
                if (result.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPage++;
                }
                // isRefresh is captured by the callback, so each response is applied in the mode
                // of the request that produced it.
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
