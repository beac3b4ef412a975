/*
 * Lists service workers for the chosen service type in pages of six. Above the list, a horizontal
 * ViewPager2 of type menus is paired with a three-dot PagerIndicator that follows the current menu
 * page. Choosing a menu entry sets serviceType and reloads from page 1. Pull-to-refresh and
 * load-more call requestWorkerList with true or false. The first load, at the end of initView,
 * uses serviceType's initial value of 15. Tapping a worker opens WorkerDetailActivity with that
 * worker's id.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvotor.R;
import com.lanvotor.adapter.WorkerListAdapter;
import com.lanvotor.adapter.WorkerMenuAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.listener.OnSelectListener;
import com.lanvotor.result.ResultWorkerList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.widget.PagerIndicator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class HomeServiceActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Refresh callbacks are registered first because every requestWorkerList call stops or resets
     * this layout's spinners.
     */
    private RefreshLayout mRefresh;
    private ViewPager2 mWorkerPager;
    private PagerIndicator mIndicator;
    private RecyclerView mWorkerRv;
    private WorkerListAdapter mWorkerAdapter;

    private WorkerMenuAdapter menuAdapter;
    private int currentPage = 1;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_home_service;
    }

    @Override
    protected void initView() {

        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);

        mWorkerPager = findViewById(R.id.worker_pager);
        mWorkerPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        menuAdapter = new WorkerMenuAdapter(this);
        mWorkerPager.setAdapter(menuAdapter);
        mIndicator = findViewById(R.id.page_indicator);
        // The dot count is fixed at 3, separately from however many pages menuAdapter provides.
        mIndicator.setNums(3);
        mWorkerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }
        });
        mWorkerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Moves the indicator dot to the pager's current page.
                mIndicator.setSelect(position);
            }
        });

        menuAdapter.setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(int id, String workType) {
                // The id from the chosen menu entry replaces serviceType, and the list restarts at
                // page 1 for that type.
                serviceType = id;
                requestWorkerList(true);
            }
        });

        mWorkerRv = findViewById(R.id.worker_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mWorkerRv.setLayoutManager(layoutManager);

        // Starts with no data; requestWorkerList fills it later with setNewData or addData.
        mWorkerAdapter = new WorkerListAdapter(R.layout.list_item_worker, null);
        mWorkerRv.setAdapter(mWorkerAdapter);

        mWorkerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HomeServiceActivity.this, WorkerDetailActivity.class);
                // Reads the id from the adapter's current data at the tapped position, which
                // assumes every item is a DataWorker.
                intent.putExtra("workerId", ((ResultWorkerList.DataWorker) adapter.getData().get(position)).id);
                startActivity(intent);
            }
        });
        // The first load runs here, after the adapter and refresh layout exist, so its reply has
        // an adapter to fill.
        requestWorkerList(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }
    /**
     * The current service type filter. It is boxed into a Long for the request and starts at 15
     * until a menu entry is chosen.
     */
    private int serviceType = 15;
    private void requestWorkerList(boolean isRefresh) {
        // A refresh restarts at page 1 and clears the no-more-data flag; load-more asks for
        // currentPage.
        if (isRefresh) {
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        // Asks for six workers per page. Coordinates and city code come from UserConfig.
        RetrofitRestFactory.createRestAPI()
                .requestWorkerList("",new Long(serviceType ),currentPage,6,
                        Double.valueOf(UserConfig.getLon()),Double.valueOf(UserConfig.getLat()), UserConfig.getCityCode())
                .enqueue(new WKNetCallBack<ResultWorkerList>() {
                    // onDismiss ends the refresh and load-more animations for every server reply;
                    // a transport failure skips it, so onNetError ends them too.
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(ResultWorkerList result) {

                        // A page shorter than the 6 items requested is the last one.
                        if (result.data.list.size() < 6) {
                            mRefresh.setNoMoreData(true);
                        } else {
                            currentPage = currentPage + 1;
                        }
                        // A refresh replaces the list with the new first page; a load-more appends
                        // the page to the rows already shown.
                        if (isRefresh) {
                            mWorkerAdapter.setNewData(result.data.list);
                        } else {
                            mWorkerAdapter.addData(result.data.list);
                        }
                    }

                    // No message is shown. currentPage is unchanged, so the next load-more
                    // requests the same page again.
                    @Override
                    public void onFailed(String code, String msg) {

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
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for currentPage, which was advanced by the last full page.
        requestWorkerList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads from page 1 with the current serviceType.
        requestWorkerList(true);
    }
}
