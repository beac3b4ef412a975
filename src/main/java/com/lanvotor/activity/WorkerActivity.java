/*
 * Lists service workers for one category at a time, with one tab per category. The categories come
 * from a fixed static table: each entry's list position is its tab position, and its key is the
 * type value sent in the list request. The "select_id" extra chooses the initial tab. Selecting a
 * tab or pulling to refresh reloads page one, and load-more appends the next page of ten. Tapping
 * a row opens WorkerDetailActivity for that worker's id.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.WorkerListAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultIndustryTypeList;
import com.lanvotor.result.ResultWorkerList;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务
 */

public class WorkerActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Next page number to request, starting at 1; a refresh resets it, and it advances only after
     * a full page arrives.
     */
    private int currentPage = 1;
    private WorkerListAdapter mAdapter;
    private SmartRefreshLayout mRefresh;
    private TabGroup mGroup;
    private List<ResultIndustryTypeList.DataIndustry> mAllNodes;

    /**
     * Shared by every instance and filled once when the class loads. Its declaration must stay
     * above the static block: static initializers run in source order, so a later declaration
     * would replace the filled list with an empty one.
     */
    public static List<WrokerType> workers = new ArrayList<WorkerActivity.WrokerType>();
    private RecyclerView mRecyclerView;
    /**
     * Index into workers of the selected category, kept in step with the selected tab.
     */
    private int currentIndex;

    static {
        initWorkers();
    }

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_worker_list;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Defaults to 0, which matches no key in the table.
        int currentSelection = intent.getIntExtra("select_id", 0);

        // select_id is matched against key, and currentIndex becomes that entry's list index. With
        // no match, currentIndex stays 0, the first entry.
        for (int i = 0; i < workers.size(); i++) {
            if (workers.get(i).key == currentSelection) {
                currentIndex = i;
                break;
            }
        }
        mGroup = findViewById(R.id.tab_group);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Starts with no data; rows arrive from requestWorkerList.
        mAdapter = new WorkerListAdapter(R.layout.list_item_worker, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(WorkerActivity.this, WorkerDetailActivity.class);
                // Rows are ResultWorkerList.DataWorker items, so the cast reads the tapped
                // worker's id.
                intent.putExtra("workerId", ((ResultWorkerList.DataWorker) adapter.getData().get(position)).id);
                startActivity(intent);
            }
        });
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        // Tabs are built after the refresh layout is wired, because a tab selection calls
        // requestWorkerList, which uses mRefresh.
        initConvinentTab();

    }

    /**
     * Entry order defines tab order. Example: key 2 is the sixth entry, so select_id 2 opens index
     * 5.
     */
    private static void initWorkers() {
        workers.add(new WrokerType(15, "家具维修", R.mipmap.jjwx));
        workers.add(new WrokerType(25, "沙发清洗", R.mipmap.sfqx));
        workers.add(new WrokerType(32, "同城快递", R.mipmap.tckd));
        workers.add(new WrokerType(12, "家具拆装", R.mipmap.jjcz));
        workers.add(new WrokerType(24, "沙发换面", R.mipmap.sfhm));
        workers.add(new WrokerType(2, "搬家搬运", R.mipmap.bjby));
        workers.add(new WrokerType(14, "家具贴膜", R.mipmap.jjtm));
        workers.add(new WrokerType(20, "开锁服务", R.mipmap.ksfw));
        workers.add(new WrokerType(9, "电脑维修", R.mipmap.dnwx));
        workers.add(new WrokerType(6, "瓷砖美缝", R.mipmap.czmf));
        workers.add(new WrokerType(16, "家政保洁", R.mipmap.jzbj));
        workers.add(new WrokerType(17, "甲醛治理", R.mipmap.jqzl));
        workers.add(new WrokerType(11, "家电维修", R.mipmap.jdwx));
        workers.add(new WrokerType(18, "监控维护", R.mipmap.jkwh));
        workers.add(new WrokerType(5, "窗户维修", R.mipmap.chwx));
        workers.add(new WrokerType(23, "软包房门", R.mipmap.rbfm));
        workers.add(new WrokerType(8, "电工服务", R.mipmap.dgfw));
        workers.add(new WrokerType(10, "家电清洗", R.mipmap.jdqx));
        workers.add(new WrokerType(22, "墙面大白", R.mipmap.icon_qmdb));
        workers.add(new WrokerType(3, "玻璃定制", R.mipmap.bldz));
        workers.add(new WrokerType(27, "水暖服务", R.mipmap.snfw));
        workers.add(new WrokerType(21, "木工服务", R.mipmap.mgfw));
        workers.add(new WrokerType(29, "瓦工贴砖", R.mipmap.wgtz));
        workers.add(new WrokerType(26, "纱窗定制", R.mipmap.scdz));
        workers.add(new WrokerType(19, "房屋改造", R.mipmap.ffgz));
        workers.add(new WrokerType(28, "管道疏通", R.mipmap.gdst));
        workers.add(new WrokerType(13, "家具翻新", R.mipmap.jjfx));
        workers.add(new WrokerType(4, "车库门维修", R.mipmap.ckmwx));
        workers.add(new WrokerType(31, "专业制冷", R.mipmap.zyzl));
        workers.add(new WrokerType(1, "白钢装饰", R.mipmap.bgzs));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

    private void initConvinentTab() {
        for (int i = 0; i < workers.size(); i++) {
            // Tabs are added in the same order as workers, so a tab position equals its list
            // index.
            mGroup.addTab(new ConvinentItem(this, workers.get(i).name));
        }
        mGroup.setOnTabSelectListener(new TabGroup.OnTabSelectListener() {
            @Override
            public void onSelected(int position) {
                // The tab position is the index into workers used when the list is requested.
                currentIndex = position;
                requestWorkerList(true);
            }
        });

        // The tab matching the initial currentIndex is marked as selected.
        mGroup.setItemSeledted(currentIndex, true);
    }

    private void requestWorkerList(boolean isRefresh) {
        if (isRefresh) {
            // A refresh restarts at page 1 and clears the no-more-data flag, so load-more works
            // again for the new category.
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        // Requests 10 items per page from the user's location, filtered by the selected type key
        // and the user's city code.
        RetrofitRestFactory.createRestAPI().requestWorkerList("", Long.valueOf(workers.get(currentIndex).key), currentPage, 10, Double.valueOf(UserConfig.getLon()), Double.valueOf(UserConfig.getLat()), UserConfig.getCityCode()).enqueue(new WKNetCallBack<ResultWorkerList>() {
            @Override
            public void onSuccess(ResultWorkerList result) {
                // Both indicators are stopped because either a refresh or a load-more may be in
                // progress.
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
                // Example: page 1 returns 10 rows, so currentPage becomes 2; page 2 returns 4
                // rows, so load-more is switched off and currentPage stays 2.
                if (result.data.list.size() < 10) {
                    mRefresh.setNoMoreData(true);
                }else {
                    currentPage++;
                }
                // A refresh replaces the list, while a load-more appends to it.
                if (isRefresh) {
                    mAdapter.setNewData(result.data.list);
                }else {
                    mAdapter.addData(result.data.list);
                }
            }

            @Override
            public void onNetError() {
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
                ToastUtil.Toast("网络异常请检查您的网络");
            }

            @Override
            public void onFailed(String errorId, String msg) {
                // Server-reported failures only stop the indicators and show no message.
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestWorkerList(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestWorkerList(false);
    }

    /**
     * key is sent as the type filter and name labels the tab; resId holds a mipmap icon that this
     * screen does not read.
     */
    public static class WrokerType {
        public int key;
        public String name;
        public int resId;

        public WrokerType(int key, String name, int resId) {
            this.key = key;
            this.name = name;
            this.resId = resId;
        }
    }

}
