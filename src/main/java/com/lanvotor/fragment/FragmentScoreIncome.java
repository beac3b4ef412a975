/*
 * Shows a paged list of score income records in a pull-to-refresh layout. initView registers this
 * fragment as both the refresh and the load-more listener, attaches the adapter and requests the
 * first page. Pulling down restarts at page 1 and replaces the list, while pulling up requests the
 * next page and appends it. A reply shorter than the page size of 10 marks the end of the list.
 */
package com.lanvotor.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.ScoreIncomeAdapter;
import com.lanvotor.result.ResultScoreIncome;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Call;

public class FragmentScoreIncome extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    public static FragmentScoreIncome newInstance(int index) {
        return new FragmentScoreIncome();
    }

    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private ScoreIncomeAdapter mAdapter;

    /**
     * One-based number of the next page to fetch; it is reset to 1 on each fresh load and advanced
     * only after a full page arrives.
     */
    private int currentPageNo;


    @Override
    protected int OnCreateFragmentById() {
        return R.layout.fragment_score_income_list;
    }


    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new ScoreIncomeAdapter(R.layout.list_item_score_icnome);
        mRecyclerView.setAdapter(mAdapter);

        // The adapter and mRefresh must already be set here, since the request writes to both.
        requestScoreIncomes(true);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }


    //请求收益列表
    private void requestScoreIncomes(boolean init) {
        // Clearing the no-more-data flag lets load-more work again after an earlier request had
        // reached the end.
        if (init) {
            currentPageNo = 1;
            mRefresh.setNoMoreData(false);
        }

        Call<ResultScoreIncome> call = RetrofitRestFactory.createRestAPI().requestScoreIncome(currentPageNo, 10);
        call.enqueue(new WKNetCallBack<ResultScoreIncome>() {
            @Override
            public void onSuccess(ResultScoreIncome result) {
                // Both indicators are stopped because the callback cannot tell whether a pull-down
                // or a pull-up started this request.
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();

                // For example, if page 1 returns 10 items, currentPageNo becomes 2; if page 2 then
                // returns 4 items, no-more-data is set and the page number stays at 2.
                if (result.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPageNo++;
                }

                if (init) {
                    mAdapter.setNewData(result.data);
                } else {
                    mAdapter.addData(result.data);
                }
            }

            @Override
            public void onFailed(String StatusCode, String errmsg) {
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
                // Concatenating with an empty string passes the text "null" instead of a null
                // reference when no message is given.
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
        requestScoreIncomes(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestScoreIncomes(false);
    }
}
