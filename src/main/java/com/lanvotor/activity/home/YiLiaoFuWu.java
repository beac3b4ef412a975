/*
 * Lists medical services for the user's city in a vertical list under a header, ten per page, with
 * pull-to-refresh and load-more. Both gestures go through requestYiLiao, which shares currentPage
 * with its callback. A refresh resets the page and the no-more flag before the request is sent.
 */
package com.lanvotor.activity.home;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.BaseActivity;
import com.lanvotor.adapter.YiLiaoAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultZhengWu;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class YiLiaoFuWu extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private RecyclerView mRecyclerView;
    private YiLiaoAdapter mAdapter;
    private RefreshLayout mRefresh;
    /**
     * Page number sent with every request; it is set to 1 on refresh and goes up by one after each
     * full page.
     */
    private int currentPage = 1;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_yiliao;
    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);

        mAdapter = new YiLiaoAdapter(R.layout.list_item_yiliao);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_yiliaofuwu_top, null));
        // The first page is requested as a refresh as soon as the views are set up.
        requestYiLiao(true);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestYiLiao(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestYiLiao(true);
    }

    /**
     * 获取医疗服务列表
     *
     * @param isRefresh
     */
    private void requestYiLiao(final boolean isRefresh) {

        if (isRefresh) {
            // Resetting before the request means a failed refresh still leaves the counter at 1.
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        RetrofitRestFactory.createRestAPI().requestYiLiao(currentPage, 10, UserConfig.getCityCode(),6).enqueue(new WKNetCallBack<ResultZhengWu>() {

            @Override
            public void onSuccess(ResultZhengWu result) {
                // Example: pages of 10, 10 and 3 items raise currentPage from 1 to 3, and the
                // third page then turns load-more off.
                if (result.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPage++;
                }
                if (isRefresh) {
                    // A refresh replaces the list, while load-more appends the new page.
                    mAdapter.setNewData(result.data);
                } else {
                    mAdapter.addData(result.data);
                }
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                // Both indicators are finished here because either gesture may have started this
                // request.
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
