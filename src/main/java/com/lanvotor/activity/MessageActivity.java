/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more. A refresh requests
 * page 1 and replaces the adapter's data; load-more requests currentPage and appends the results.
 * Pages hold 10 items: a shorter or null page marks the end of the data, and only a full page
 * advances currentPage.
 */
package com.lanvotor.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.MsgAdapter;
import com.lanvotor.result.ResultMsgList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MessageActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener {

    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private MsgAdapter mAdapter;

    private boolean haveUnRead;

    /**
     * The next page to request, counting from 1.
     */
    private int currentPage = 1;

    @Override
    protected void initView() {
        haveUnRead = getIntent().getBooleanExtra("haveUnRead",false);
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts with no data; the first request below fills it.
        mAdapter = new MsgAdapter(R.layout.list_item_msg,null);
        mRecyclerView.setAdapter(mAdapter);
        requestMsgList(true);
    }

    @Override
    protected void initData() {

    }

    private void requestMsgList(boolean isRefresh){
        // A refresh resets to page 1 and clears the no-more-data state, so load-more works again
        // after an earlier load reached the end.
        if(isRefresh){
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        RetrofitRestFactory.createRestAPI().requestMsgList(currentPage,10).enqueue(new WKNetCallBack<ResultMsgList>() {
          @Override
          public void onSuccess(ResultMsgList result) {
              mRefresh.finishLoadMore();
              mRefresh.finishRefresh();
              // On refresh the page replaces the adapter's data even when it is null; on load-more
              // a null page is skipped.
              if(isRefresh){
                  mAdapter.setNewData(result.data.list);
              }else if(result.data.list != null){
                  mAdapter.addData(result.data.list);
              }
              if(result.data.list != null) {
                  // Example: page 1 returns 10 items, so currentPage becomes 2. Page 2 then
                  // returns 4 items, so no more data is marked and currentPage stays 2.
                  if (result.data.list.size() < 10) {
                      mRefresh.setNoMoreData(true);
                  } else {
                      currentPage = currentPage + 1;
                  }
              }else{
                  mRefresh.setNoMoreData(true);
              }
          }

          // On failure the refresh and load-more indicators are finished too.
          @Override
          public void onFailed(String code, String msg) {
              mRefresh.finishLoadMore();
              mRefresh.finishRefresh();
          }

          @Override
          public void onNetError() {
              mRefresh.finishLoadMore();
              mRefresh.finishRefresh();
              ToastUtil.Toast("网络异常请检查您的网络");
          }
      });
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestMsgList(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestMsgList(false);
    }
}
