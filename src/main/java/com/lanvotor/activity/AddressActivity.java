/*
 * Lists the user's saved addresses in pages of 10 with pull-to-refresh and load-more, and lets the
 * user add, edit or delete entries. requestAddressList fetches one page and keeps currentPage and
 * the no-more-data flag up to date. The add button and each row's edit action open the same
 * dialog, and its result goes to requestSaveAddress. That call gets a null id for a new address or
 * the row's id for an edit. A successful save reloads from page 1, while a successful delete
 * removes only that row.
 */
package com.lanvotor.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.AddressAdapter;
import com.lanvotor.listener.OnAddAddressListener;
import com.lanvotor.param.ParamDelAddress;
import com.lanvotor.param.ParamSaveAddress;
import com.lanvotor.result.ResultAddress;
import com.lanvotor.result.ResultDataBoolean;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class AddressActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;

    private AddressAdapter mAdapter;

    /**
     * Next page to fetch, counting from 1; it is reset to 1 on refresh and advanced only after a
     * full page arrives.
     */
    private int currentPage;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initView() {
        mRefresh =  findViewById(R.id.refresh_layout);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // Starts empty; the request at the end of initView fills it once the refresh layout and
        // the adapter are both set up.
        mAdapter = new AddressAdapter(R.layout.list_item_address, null);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setEdtDelListener(new AddressAdapter.EdtDelListener() {
            @Override
            public void onEditClick(int position) {
                // The dialog is filled from the tapped row, and the row's id is captured here so
                // the save updates that entry instead of adding one.
                ResultAddress.DataAddress address = mAdapter.getData().get(position);
                DialogUtil.showAddAddressDialog(AddressActivity.this, address, new OnAddAddressListener() {
                    @Override
                    public void onAddAddress(String name, String phone, String adress) {
                        requestSaveAddress(address.id, name, phone, adress);
                    }
                });
            }

            @Override
            public void onDelClick(int position) {
                requestDelAddress(position);
            }
        });
        requestAddressList(true);
    }

    @Override
    protected void initAction() {
        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showAddAddressDialog(AddressActivity.this, null, new OnAddAddressListener() {
                    @Override
                    public void onAddAddress(String name, String phone, String address) {
                        // A null id makes the save create a new address rather than update an
                        // existing one.
                        requestSaveAddress(null, name, phone, address);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * When isRefresh is true, loading restarts at page 1 and the no-more-data flag is cleared so
     * load-more works again; when false, it fetches currentPage and appends the result.
     */
    private void requestAddressList(final boolean isRefresh){
        if(isRefresh) {
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        RetrofitRestFactory.createRestAPI().requestMyAddress(currentPage, 10).enqueue(new WKNetCallBack<ResultAddress>() {
            @Override
            public void onSuccess(ResultAddress result) {
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                mRefresh.finishLoadMore();
                mRefresh.finishRefresh();
                // On refresh the result replaces the list even when data is null; on load-more
                // only non-null data is appended.
                if(isRefresh) {
                    mAdapter.setNewData(result.data);
                } else if(result.data != null)
                    mAdapter.addData(result.data);
                // A short page ends paging. For example, page 1 returns 10 rows, so currentPage
                // becomes 2; page 2 then returns 4 rows, so the no-more-data flag is set and
                // currentPage stays 2. Null data also ends paging.
                if(result.data != null) {
                    if(result.data.size() < 10)
                        mRefresh.setNoMoreData(true);
                    else
                        currentPage ++;
                } else
                    mRefresh.setNoMoreData(true);
            }

            // The callback shows a failure's message; both spinners are stopped here too.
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

    private void requestSaveAddress(Long addressId, String name, String mobile, String address){
        ParamSaveAddress saveParam = new ParamSaveAddress();
        saveParam.id = addressId;
        saveParam.name = name;
        saveParam.mobile = mobile;
        saveParam.address = address;
        // The progress dialog is cancelable, and each callback below closes it.
        showProgress("努力加载中...");
        RetrofitRestFactory.createRestAPI().requestSaveAddress(saveParam).enqueue(new WKNetCallBack<ResultDataBoolean>() {
            @Override
            public void onSuccess(ResultDataBoolean result) {
                cancelProgress();
                // Reloads from page 1 so the list shows the saved entry, replacing whatever pages
                // were loaded before.
                requestAddressList(true);
                ToastUtil.Toast(result.message);
            }

            @Override
            public void onFailed(String code, String msg) {
                cancelProgress();
            }

            @Override
            public void onNetError() {
                cancelProgress();
            }
        });
    }

    /**
     * No progress dialog is shown for a delete, and the row stays in the list until the server
     * reports success.
     */
    private void requestDelAddress(final int position){
        ParamDelAddress address = new ParamDelAddress();
        final ResultAddress.DataAddress item = mAdapter.getData().get(position);
        address.addressId = (int) item.id;
        RetrofitRestFactory.createRestAPI().requestDelAddress(address).enqueue(new WKNetCallBack<ResultDataBoolean>() {
            @Override
            public void onSuccess(ResultDataBoolean result) {
                // Removes the tapped entry wherever it now is, as the list may change while the
                // delete is in flight.
                mAdapter.remove(item);
                ToastUtil.Toast(result.message);
            }

            @Override
            public void onFailed(String code, String msg) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    /**
     * The pull-down gesture restarts paging from page 1.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestAddressList(true);
    }

    /**
     * The scroll-to-end gesture fetches currentPage and appends it to the list.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestAddressList(false);
    }
}
