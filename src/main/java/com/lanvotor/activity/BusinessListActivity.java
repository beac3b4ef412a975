/*
 * Lists the businesses of one industry category in two columns, with pull-to-refresh and paged
 * loading. On start it fetches the flat category list, groups it into roots with their children,
 * shows them as tabs and lists the first child of the first root. Choosing a child tab sets
 * currentId and reloads from page 1, and load-more appends the next page of ten. currentPage and
 * the refresh layout's no-more-data flag form the shared paging state, and every refresh resets
 * both. A tapped item opens the detail screen for its id.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.BusinessListAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultBusinessList;
import com.lanvotor.result.ResultIndustryTypeList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.LogUtil;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.widget.tab.SuperTabGroup;
import com.lanvotor.widget.tab.TabAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BusinessListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private BusinessListAdapter mAdapter;
    private SuperTabGroup mIndustryGroup;
    private List<ResultIndustryTypeList.DataIndustry> mAllNodes;//分类所有节点
    /**
     * Id of the selected child category, sent with every list request; it stays 0 until a child is
     * chosen.
     */
    private int currentId;
    /**
     * Next page to request; it advances only after a full page arrives.
     */
    private int currentPage = 1;

    @Override
    protected void initView() {
        mIndustryGroup = findViewById(R.id.industry_group);
        mIndustryGroup.setOnItemSelectListener(new SuperTabGroup.OnItemSelectListener() {
            @Override
            public void onSelect(int fatherIndex, int childIndex) {
                // The tab group's indices address mAllNodes directly, so they follow the order
                // that sortIndustryList produced.
                currentId = mAllNodes.get(fatherIndex).children.get(childIndex).id;
                requestBusiness(true);
            }
        });
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new BusinessListAdapter(this, R.layout.list_item_business, null);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BusinessListActivity.this, BusinessDetailActivity.class);
                intent.putExtra("companyId",
                        ((ResultBusinessList.DataBusiness) adapter.getData().get(position)).id);
                startActivity(intent);
            }
        });
        requestIndustryList();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

    private void requestIndustryList() {
        RetrofitRestFactory.createRestAPI().requestIndustryType()
                .enqueue(new WKNetCallBack<ResultIndustryTypeList>() {
                    @Override
                    public void onSuccess(ResultIndustryTypeList result) {
                        // With no root categories (or no data) there are no tabs and nothing to list.
                        mAllNodes = sortIndustryList(result.data);
                        if (mAllNodes == null || mAllNodes.isEmpty()) {
                            return;
                        }
                        LogUtil.i("dsy", mAllNodes.toString());
                        mIndustryGroup.setAdapter(new TabAdapter(BusinessListActivity.this, mAllNodes));
                        // The first child of the first root is selected at start; a root with no
                        // children selects none, and lists nothing until a child is chosen.
                        if (mAllNodes.get(0).children.isEmpty()) {
                            return;
                        }
                        currentId = mAllNodes.get(0).children.get(0).id;
                        requestBusiness(true);
                    }

                    @Override
                    public void onFailed(String resultCode, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }
                });
    }

    /**
     * Keeps roots (parentId 0) in server order and attaches to each root the nodes whose parentId
     * equals its id; nodes under a non-root parent are dropped. For example, nodes 1 (parent 0), 2
     * (parent 0), 5 (parent 1) and 7 (parent 5) give root 1 with child 5 and root 2 with no
     * children, and 7 is left out. The children lists are set on the response objects themselves.
     */
    private List<ResultIndustryTypeList.DataIndustry> sortIndustryList(List<ResultIndustryTypeList.DataIndustry> nodeList) {
        if (nodeList == null) return null;
        List<ResultIndustryTypeList.DataIndustry> firstAddIdList = new ArrayList<>();
        //寻找父级节点
        for (int i = 0; i < nodeList.size(); i++) {
            if (nodeList.get(i).parentId == 0) {
                firstAddIdList.add(nodeList.get(i));
            }
        }
        //寻找该父级节点下的子级节点
        for (int i = 0; i < firstAddIdList.size(); i++) {
            ResultIndustryTypeList.DataIndustry industry = firstAddIdList.get(i);
            industry.children = new ArrayList<>();
            for (int j = 0; j < nodeList.size(); j++) {
                ResultIndustryTypeList.DataIndustry data = nodeList.get(j);
                // The parentId > 0 test stops another root from counting as a child of a root
                // whose id is 0.
                if (data.parentId > 0 && data.parentId == industry.id) {
                    industry.children.add(data);
                }
            }
        }

        return firstAddIdList;
    }

    private void requestBusiness(boolean refresh) {
        if (refresh) {
            // A refresh starts over at page 1 with load-more re-enabled.
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        // Pages hold 10 items; the stored location strings are parsed with Double.valueOf.
        RetrofitRestFactory.createRestAPI().requestBusinessList("",
                currentId + "", currentPage, 10, Double.valueOf(UserConfig.getLon()),
                Double.valueOf(UserConfig.getLat()), UserConfig.getCityCode())
                .enqueue(new WKNetCallBack<ResultBusinessList>() {
                    @Override
                    public void onSuccess(ResultBusinessList result) {
                        // Both indicators are finished, whichever one started the request.
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                        // A short page ends paging. With 10 items the page number advances, for
                        // example from 1 to 2; with 4 items the layout is marked as having no more
                        // data and the page stays the same.
                        if (result.data.list.size() < 10) {
                            mRefresh.setNoMoreData(true);
                        } else {
                            currentPage++;
                        }
                        // refresh is the captured argument, so a refresh replaces the list and a
                        // load-more appends to it.
                        if (refresh)
                            mAdapter.setNewData(result.data.list);
                        else
                            mAdapter.addData(result.data.list);
                    }

                    @Override
                    public void onFailed(String resultCode, String msg) {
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
    public void onRefresh(RefreshLayout refreshLayout) {
        // Until the categories have come, a pull asks for them again.
        if (mAllNodes == null) {
            // The indicator is stopped at once because requestIndustryList never finishes the
            // refresh itself.
            mRefresh.finishRefresh();
            requestIndustryList();
            return;
        }
        requestBusiness(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests currentPage as left by the last full page.
        requestBusiness(false);
    }

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_business_list;
    }
}
