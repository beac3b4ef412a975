/*
 * Shows a three-column grid of external service links under a fixed header, loaded ten at a time
 * with pull-to-refresh and load-more. requestPayFee serves both gestures, and currentPage is
 * shared between it and its callback so load-more knows the next page. Tapping an item shows a
 * confirmation dialog that names the link's host, and confirming opens the link in
 * WebViewActivity.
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

public class PayFeeActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private RecyclerView mRecyclerView;
    private GridAdpater mAdapter;
    private RefreshLayout mRefresh;
    /**
     * Next page for load-more; it is set to 1 when a refresh succeeds and goes up by one after
     * every full page.
     */
    private int currentPage = 1;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_xinyong_jiaofei;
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
        mAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_pay_top, null));
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                final LinkItem item = (LinkItem) adapter.getData().get(position);
                // Items whose link gives an empty host do nothing when tapped, and no dialog is
                // shown.
                String host = CommonUtil.getHost(item.externalLink);
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                // The listener runs only when the dialog's confirm button is pressed, and only
                // then is the WebViewActivity started with the item's link.
                DialogUtil.showIOSStyleAlert(PayFeeActivity.this, "确定", "本服务由(" + host + ")提供。相关服务和责任由该第三方承担。如有问题请咨询该公司客服。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PayFeeActivity.this, WebViewActivity.class);
                        intent.putExtra("url", item.externalLink);
                        startActivity(intent);
                    }
                });

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The first load starts here when the view is built, as a refresh, so the adapter gets a
        // fresh list and the page counter is reset on success.
        requestPayFee(true);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestPayFee(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestPayFee(true);
    }

    /**
     * 缴费水电
     *
     * @param isRefresh
     */
    private void requestPayFee(final boolean isRefresh) {

        if (isRefresh) {
            // Clearing the no-more flag turns load-more back on after an earlier short page had
            // turned it off.
            mRefresh.setNoMoreData(false);
        }
        // A refresh asks for page 1 and resets the page counter only once it has come.
        RetrofitRestFactory.createRestAPI().requestXinYongCity(isRefresh ? 1 : currentPage, 10, UserConfig.getCityCode(), 8).enqueue(new WKNetCallBack<ResultXinYongCity>() {

            @Override
            public void onSuccess(ResultXinYongCity result) {
                // Example: a refresh returning 10 items sets currentPage to 1 and then 2, so the
                // next load-more asks for page 2; a page of 7 items turns load-more off and leaves
                // the counter where it was.
                if (isRefresh) {
                    currentPage = 1;
                }
                if (result.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPage++;
                }
                if (isRefresh) {
                    // A refresh replaces the whole list, while load-more appends the new page
                    // after the items already shown.
                    mAdapter.setNewData(result.data);
                } else {
                    mAdapter.addData(result.data);
                }
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                // Both indicators are finished because this callback is shared by refresh and
                // load-more, so whichever one started the request is stopped.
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
