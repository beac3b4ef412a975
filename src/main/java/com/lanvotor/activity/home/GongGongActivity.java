/*
 * Lists public news items page by page, either for the organisation given by the "orgId" extra or,
 * when none is given, for the whole city with an extra header row. Pull-to-refresh reloads page 1
 * and load-more appends the next page, both through requestNews, which shares currentPage with its
 * callback. Tapping a row opens the item's detail page in WebViewActivity.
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

public class GongGongActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private RefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    /**
     * Next page to request; reset to 1 on each refresh and advanced only after a full page of 10.
     */
    private int currentPage = 1;
    /**
     * Organisation filter from the intent, -1 when the extra is absent.
     */
    private int orgId;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_gonggong;
    }

    @Override
    protected void initView() {
        orgId = getIntent().getIntExtra("orgId", -1);
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        mAdapter = new NewsAdapter(R.layout.list_item_news);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemNews itemNews = (ItemNews) adapter.getData().get(position);
                // The detail URL uses the public path, and the item id is also passed as its own
                // extra with the FROM_GONGGONG tag.
                String url = "https://m.app.example/h5/public/" + itemNews.id;
                Intent intent = new Intent(GongGongActivity.this, WebViewActivity.class);
                intent.putExtra("from", WebViewActivity.FROM_GONGGONG);
                intent.putExtra("id", itemNews.id);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // The header layout is added only for the unfiltered list.
        if (orgId == -1){
            mAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_gonggongxinxi_top,null));
        }
        // The first page loads straight away, since nothing else has to be fetched first.
        requestNews(true);
    }

    @Override
    protected void initData() {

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

    private void requestNews(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        // Without an organisation, the id argument is sent as an empty string instead of "-1".
        String cid = "";
        if (orgId != -1) {
            cid = orgId + "";
        }
        // Type 3 and page size 10, with the device's own coordinates and the saved city code.
        RetrofitRestFactory.createRestAPI().requestNews(cid, currentPage, 10, UserConfig.getCityCode(), 3, WKApp.currentLon, WKApp.currentLat).enqueue(new WKNetCallBack<ResultNews>() {
            @Override
            public void onSuccess(ResultNews baseResult) {
                // Fewer than 10 items marks the end and stops load-more; a full page moves
                // currentPage on by one.
                if (baseResult.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPage += 1;
                }
                // A refresh replaces the rows; a load-more appends them.
                if (isRefresh) {
                    mAdapter.setNewData(baseResult.data);
                } else {
                    mAdapter.addData(baseResult.data);
                }
            }

            @Override
            public void onFailed(String code, String message) {

            }

            @Override
            public void onNetError() {

            }

            // Stops whichever indicator, refresh or load-more, started this request.
            @Override
            public void onDismiss() {
                super.onDismiss();
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }
        });
    }
}
