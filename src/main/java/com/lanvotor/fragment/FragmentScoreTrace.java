/*
 * Shows a paged list of score trace records in a pull-to-refresh layout. newInstance stores the
 * given index in the fragment arguments under "pageIndex", and initView reads it into
 * currentStatus before it sets up the list and requests page 1. Refresh resets to page 1 and
 * replaces the adapter contents, while load-more fetches currentPageNo and appends the results.
 * Pages of 10 are requested, and a shorter reply ends paging.
 */
package com.lanvotor.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.ScoreTraceAdapter;
import com.lanvotor.result.ResultScoreTrace;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Call;

public class FragmentScoreTrace extends BaseFragment implements OnRefreshListener, OnLoadMoreListener{

    /**
     * The index is passed through arguments because Android keeps a fragment's argument Bundle
     * when it re-creates the fragment, so the value survives that.
     */
    public static FragmentScoreTrace newInstance(int index) {
        FragmentScoreTrace fragment = new FragmentScoreTrace();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private ScoreTraceAdapter mAdapter;

    /**
     * One-based number of the next page to request; it is moved forward only after a full page of
     * 10 arrives.
     */
    private int currentPageNo;
    private int currentStatus;

    @Override
    protected int OnCreateFragmentById() {
        return R.layout.fragment_article_list;
    }


    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        // This requires the fragment to have been built by newInstance, because getArguments() is
        // null otherwise; if the key is absent, the value is 0.
        currentStatus=getArguments().getInt("pageIndex", 0);
        mRecyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new ScoreTraceAdapter(R.layout.list_item_score_trace);
        mRecyclerView.setAdapter(mAdapter);

        // This runs last in initView because the request uses mRefresh and mAdapter, which are
        // both assigned above.
        requestScoreTrace(true);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }


    //请求积分追踪列表
    private void requestScoreTrace(boolean init) {
        // A fresh load starts again from page 1 and re-enables load-more, which a previous short
        // page may have turned off.
        if (init) {
            currentPageNo = 1;
            mRefresh.setNoMoreData(false);
        }

        Call<ResultScoreTrace> call = RetrofitRestFactory.createRestAPI().requestScoreTrace(currentPageNo, 10);
        call.enqueue(new WKNetCallBack<ResultScoreTrace>() {
            @Override
            public void onSuccess(ResultScoreTrace result) {
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();

                // For example, 10 items on page 3 move the counter to 4 for the next load-more,
                // while 7 items stop any further paging and leave the counter at 3.
                if (result.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPageNo++;
                }

                // The init flag is captured from the enclosing call, so the reply to a refresh
                // replaces the list even if a load-more started later.
                if (init) {
                    mAdapter.setNewData(result.data);
                } else {
                    mAdapter.addData(result.data);
                }
            }

            @Override
            public void onFailed(String StatusCode, String errmsg) {
                // Both indicators are ended on failure as well; otherwise the spinner of whichever
                // gesture started the request would keep running.
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
                ToastUtil.Toast(errmsg + "");
            }

            @Override
            public void onNetError() {
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
                ToastUtil.Toast("网络异常请检查您的网络");
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestScoreTrace(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestScoreTrace(false);
    }
}
