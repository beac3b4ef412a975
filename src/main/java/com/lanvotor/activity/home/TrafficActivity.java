/*
 * Shows a three-column grid of external service links under a header, loaded in pages of ten
 * through one method used by both pull-to-refresh and load-more. This list is requested with
 * trailing argument 7, while PayFeeActivity makes the same call with 8. The page counter is read
 * when building the request and updated in the success callback. A tap on an item asks for
 * confirmation, naming the link's host, before opening the link in WebViewActivity.
 */
package com.lanvotor.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.BaseActivity;
import com.lanvotor.activity.WebViewActivity;
import com.lanvotor.adapter.GridAdpater;
import com.lanvotor.bean.LinkItem;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultXinYongCity;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.CommonUtil;
import com.lanvotor.util.DialogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class TrafficActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private RecyclerView mRecyclerView;
    private GridAdpater mAdapter;
    private RefreshLayout mRefresh;
    /**
     * Page number sent by load-more; it is reset to 1 only after a refresh succeeds, and it
     * advances after each full page of 10.
     */
    private int currentPage = 1;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_traffic;
    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mAdapter = new GridAdpater(R.layout.list_item_grid);
        mAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_traffic_top, null));
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                final LinkItem item = (LinkItem) adapter.getData().get(position);
                // If no host can be taken from the link, the tap is ignored.
                String host = CommonUtil.getHost(item.externalLink);
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                // Nothing opens unless the user confirms; the dialog text includes the host so the
                // user sees who provides the service.
                DialogUtil.showIOSStyleAlert(TrafficActivity.this, "确定", "本服务由(" + host + ")提供。相关服务和责任由该第三方承担。如有问题请咨询该公司客服。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                Intent intent = new Intent(TrafficActivity.this, WebViewActivity.class);
                                intent.putExtra("url", item.externalLink);
                                startActivity(intent);
                    }
                });


            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The initial load is started from initView as a refresh, so it goes through the same
        // page-reset path as a pull-down.
        requestTraffic(true);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestTraffic(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestTraffic(true);
    }

    /**
     * 交通出行
     *
     * @param isRefresh
     */
    private void requestTraffic(final boolean isRefresh) {

        if (isRefresh) {
            // Re-enables load-more, which a previous short page may have turned off.
            mRefresh.setNoMoreData(false);
        }
        // A refresh asks for page 1 and resets the page counter only once it has come.
        RetrofitRestFactory.createRestAPI().requestXinYongCity(isRefresh ? 1 : currentPage, 10, UserConfig.getCityCode(),7).enqueue(new WKNetCallBack<ResultXinYongCity>() {

            @Override
            public void onSuccess(ResultXinYongCity result) {
                // Example: after a refresh that returns 10 items, currentPage becomes 1 and then
                // 2; a later load-more that returns 4 items marks no more data, and the counter
                // stays at 2.
                if (isRefresh) {
                    currentPage = 1;
                }
                if (result.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPage++;
                }
                if (isRefresh) {
                    // A refresh replaces the adapter data, while load-more appends after the
                    // existing items.
                    mAdapter.setNewData(result.data);
                } else {
                    mAdapter.addData(result.data);
                }
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                // Both the refresh and load-more indicators are closed here, since either gesture
                // may have started the request.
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
