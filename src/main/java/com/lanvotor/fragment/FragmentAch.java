/*
 * Lists the user's achievement records for one status, ten per page, inside a pull-to-refresh
 * layout. The status comes from the "pageIndex" argument set by newInstance. initView loads page
 * one, pulling down reloads from page one, and scrolling to the end loads the next page, with
 * currentPage carried between calls.
 */
package com.lanvotor.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.AchAdapter;
import com.lanvotor.result.ResultAchList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FragmentAch extends BaseFragment implements OnRefreshListener,OnLoadMoreListener {
    /**
     * Next page to request; it is 1 after a refresh and advances only when a full page arrives.
     */
    private int currentPage;
    /**
     * Status filter sent with every request, read from the "pageIndex" argument.
     */
    private int currentStatus;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefresh;
    private AchAdapter mAdapter;

    /**
     * Stores the index in the arguments, where initView reads it back; initView calls getArguments
     * without a null check, so the fragment must be created through this factory.
     */
    public static FragmentAch newInstance(int pageIndex){
        FragmentAch fragment = new FragmentAch();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex",pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int OnCreateFragmentById() {
        return R.layout.fragment_article_list;
    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mAdapter = new AchAdapter(R.layout.list_item_ach);
        currentStatus = getArguments().getInt("pageIndex",0);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        requestMyArticles(true);
    }

    private void requestMyArticles(boolean isRefresh){
        if (isRefresh) {
            currentPage = 1;
            // A refresh clears the no-more-data flag, so load-more works again after the end was
            // reached earlier.
            mRefresh.setNoMoreData(false);
        }
        RetrofitRestFactory.createRestAPI()
                .requestMyAchList(currentStatus,currentPage,10)
                .enqueue(new WKNetCallBack<ResultAchList>() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        // Both the refresh and load-more indicators are stopped here instead of in
                        // the outcome callbacks below.
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(ResultAchList result) {
                        // A short page marks the end. Page 1 with 10 items moves currentPage to 2;
                        // page 2 with 4 items then disables further load-more and leaves
                        // currentPage at 2.
                        if (result.data.list.size() < 10) {
                            mRefresh.setNoMoreData(true);
                        }else {
                            currentPage++;
                        }
                        // A refresh replaces the list, and a load-more appends to it.
                        if (isRefresh)
                            mAdapter.setNewData(result.data.list);
                        else
                            mAdapter.addData(result.data.list);
                    }

                    @Override
                    public void onFailed(String code, String errorString) {
                        ToastUtil.Toast(""+errorString);
                    }

                    @Override
                    public void onNetError() {
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestMyArticles(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestMyArticles(false);
    }
}
