/*
 * Shows a paged list fetched from the server in pages of six, filtered by the selected tab, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. Selecting a tab stores its id in
 * currentId and calls requestConvinent(true). The refresh and load-more callbacks also go through
 * requestConvinent, which tracks currentPage and either replaces or appends the adapter data.
 * Tapping a row opens ConvinentDetailActivity with that row's id. initConvinentTab runs after
 * mRefresh is assigned, because a tab selection leads to requestConvinent, which uses mRefresh.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.ConvinentListAdapter;
import com.lanvotor.app.WKApp;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultConvinentList;
import com.lanvotor.result.ResultIndustryTypeList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.widget.tab.ConvinentItem;
import com.lanvotor.widget.tab.TabGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ConvinentListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener{

    private TabGroup mGroup;
    private RecyclerView mRecyclerView;
    private ConvinentListAdapter mAdapter;
    private SmartRefreshLayout mRefresh;

    private List<ResultIndustryTypeList.DataIndustry> mAllNodes;
    /**
     * Next page to request. A refresh resets it to 1, and it only advances after a full page of
     * six arrives.
     */
    private int currentPage = 1;

    /**
     * Id passed to the tab listener. While it is 0, the request sends an empty string instead of
     * an id.
     */
    private int currentId;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_convinent_list;
    }

    @Override
    protected void initView() {

        mGroup = findViewById(R.id.tab_group);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Starts with no data; requestConvinent fills it later through setNewData or addData.
        mAdapter = new ConvinentListAdapter(this,R.layout.list_item_convinent,null);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ConvinentListActivity.this,ConvinentDetailActivity.class);
                // Reads the id from whatever the adapter holds at the tapped position, which
                // assumes every item is a DataConvinent.
                intent.putExtra("convinentId",((ResultConvinentList.DataConvinent)adapter.getData().get(position)).id);
                startActivity(intent);
            }
        });

        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);

        initConvinentTab();
    }

    private void initConvinentTab(){

        mGroup.addTab(new ConvinentItem(this,"附近"));
        mGroup.addTab(new ConvinentItem(this,"二手物品"));
        mGroup.addTab(new ConvinentItem(this,"招聘"));
        mGroup.addTab(new ConvinentItem(this,"卖房"));
        mGroup.addTab(new ConvinentItem(this,"出租"));
        mGroup.addTab(new ConvinentItem(this,"商铺出兑"));

        mGroup.setOnTabSelectListener(new TabGroup.OnTabSelectListener() {
            @Override
            public void onSelected(int id) {
                currentId = id;
                requestConvinent(true);
            }
        });
        // The listener is registered before this selection, so selecting the first tab can start
        // the first list request.
        mGroup.setItemSeledted(0,true);
    }

    /**
     * A refresh resets the page to 1 and clears the no-more-data state. Load-more keeps
     * currentPage, which the previous full page already advanced.
     */
    private void requestConvinent(boolean isRefresh){
        if(isRefresh){
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        // Converts the tab id to the string filter. For example, currentId 3 sends "3", and 0
        // sends "".
        String id = "";
        if(currentId != 0){
            id = currentId + "";
        }

        // Requests six items per page. The value 6 must match the size check in onSuccess.
        RetrofitRestFactory.createRestAPI()
                .requestConvinentList("",id,currentPage,6,
                        WKApp.currentLon,WKApp.currentLat,
                        UserConfig.getCityCode())
                .enqueue(new WKNetCallBack<ResultConvinentList>() {
                    @Override
                    public void onSuccess(ResultConvinentList result) {
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                         // A page with fewer than six items is treated as the last one. For
                         // example, if page 2 returns 4 items, no-more-data is set and currentPage
                         // stays at 2.
                         if(result.data.list.size() < 6){
                            mRefresh.setNoMoreData(true);
                        }else{
                            currentPage = currentPage + 1;
                        }
                        // A refresh replaces the list with the first page; a load-more appends the
                        // page to the rows already shown.
                        if(isRefresh){
                            mAdapter.setNewData(result.data.list);
                        }else{
                            mAdapter.addData(result.data.list);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Only the spinners are stopped, with no message. currentPage is
                        // unchanged, so the next load-more asks for the same page again.
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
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
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestConvinent(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestConvinent(false);
    }

}
