/*
 * Shows the news list for one community together with that community's name, address and logo, and
 * lets the user switch community, open its location on a map or call it. The starting community
 * comes from the "orgId" extra or, failing that, from the community saved in UserConfig.
 * requestSheQu then loads the community list, settles on currentShequ and triggers the first
 * requestNews. Picking another community in the dialog saves it to UserConfig and reloads page 1,
 * so currentId, currentShequ and currentPage are the state every request reads. Only load-more
 * paging is enabled; pull-to-refresh is not.
 */
package com.lanvotor.activity.home;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.BaseActivity;
import com.lanvotor.activity.MapActivity;
import com.lanvotor.activity.WebViewActivity;
import com.lanvotor.adapter.NewsAdapter;
import com.lanvotor.app.WKApp;
import com.lanvotor.bean.ItemNews;
import com.lanvotor.config.UserConfig;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.listener.OnCommunitySelectListener;
import com.lanvotor.result.ResultNews;
import com.lanvotor.result.ResultSheQuList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.CommonUtil;
import com.lanvotor.util.DialogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * 本地公告
 */
public class GongGaoActivity extends BaseActivity implements OnLoadMoreListener {

    private AppCompatImageView mPicIv;
    private AppCompatTextView mNameTv;
    private AppCompatTextView mAddressTv;
    private AppCompatTextView mExchangeTv;


    private RefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private NewsAdapter mAdapter;

    private int orgId;
    /**
     * Next page to ask for; starts at 1 and is reset to 1 by every refreshing requestNews call.
     */
    private int currentPage = 1;
    /**
     * Id of the selected community, -1 while none is known; sent as the news filter and used to
     * find the matching entry in the community list.
     */
    private int currentId = -1;

    /**
     * Selected community whose coordinates, address and phone number the news request, map button
     * and call button read.
     */
    private ResultSheQuList.DataSheQu currentShequ;
    /**
     * Community list from the last successful list response, null before that; it is handed to the
     * switch dialog.
     */
    private List<ResultSheQuList.DataSheQu> mListShequ;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_gonggao;
    }

    @Override
    protected void initView() {
        // An explicit "orgId" extra wins, and in that case currentShequ stays null until the list
        // response picks a community.
        currentId = getIntent().getIntExtra("orgId", -1);
        // Without an extra, the community saved by an earlier selection is rebuilt from UserConfig
        // so the buttons work before the list arrives.
        if (currentId == -1 && UserConfig.getShequId() != -1) {
            currentId = UserConfig.getShequId();
            currentShequ = new ResultSheQuList.DataSheQu();
            currentShequ.id = UserConfig.getShequId();
            currentShequ.name = UserConfig.getShequName();
            currentShequ.address = UserConfig.getShequAdress();
            currentShequ.logo = UserConfig.getShequIcon();
            currentShequ.tel = UserConfig.getShequTel();
            // The selection callback stores the coordinates as strings (longitude + ""), so they
            // are parsed back to doubles here.
            currentShequ.longitude = Double.valueOf(UserConfig.getShequLon());
            currentShequ.latitude = Double.valueOf(UserConfig.getShequLAT());
        }
        mPicIv = findViewById(R.id.user_iv);
        mNameTv = findViewById(R.id.name_tv);
        mAddressTv = findViewById(R.id.address_tv);
        mExchangeTv = findViewById(R.id.exchange_tv);

        mRefresh = findViewById(R.id.refresh_layout);
        // With pull-to-refresh off, page 1 is reloaded only after the list response or a community
        // switch.
        mRefresh.setEnableRefresh(false);
        mRefresh.setOnLoadMoreListener(this);
        mAdapter = new NewsAdapter(R.layout.list_item_news);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemNews itemNews = (ItemNews) adapter.getData().get(position);
                // Each item opens its detail page in WebViewActivity, with the item id in the URL
                // and also passed as its own extra along with the source tag.
                String url = "https://m.app.example/h5/community/" + itemNews.id;
                Intent intent = new Intent(GongGaoActivity.this, WebViewActivity.class);
                intent.putExtra("from", WebViewActivity.FROM_GONGGAO);
                intent.putExtra("id", itemNews.id);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        mExchangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the current list, which is null until the list request succeeds;
                // the selection is applied only when the list is present.
                DialogUtil.showShequDialog(GongGaoActivity.this, mListShequ, new OnCommunitySelectListener() {
                    @Override
                    public void onCommunitySelect(ResultSheQuList.DataSheQu data) {
                        if (mListShequ != null) {
                            currentShequ = data;
                            currentId = currentShequ.id;
                            mNameTv.setText(currentShequ.name);
                            mAddressTv.setText(currentShequ.address);
                            ImageLoadUtil.loadCircleImage(GongGaoActivity.this, currentShequ.logo, mPicIv);
                            // Persisting the choice lets a later launch without an "orgId" extra
                            // restore this community through the UserConfig branch in initView.
                            UserConfig.setShequId(data.id);
                            UserConfig.setShequName(data.name);
                            UserConfig.setShequAdress(data.address);
                            UserConfig.setShequIcon(data.logo);
                            UserConfig.setShequTel(data.tel);
                            UserConfig.setShequLon(data.longitude + "");
                            UserConfig.setShequLat(data.latitude + "");
                            // Page 1 is reloaded so the list shows only the newly chosen
                            // community's items.
                            requestNews(true);
                        }
                    }
                });
            }
        });
        // News is not requested directly here; requestSheQu starts the first news load once a
        // community is settled.
        requestSheQu();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GongGaoActivity.this, MapActivity.class);
                // currentShequ is null until either the saved community or the list response sets
                // it, so until then these taps do nothing.
                if (currentShequ == null) {
                    return;
                }
                intent.putExtra("lat", currentShequ.latitude);
                intent.putExtra("lon", currentShequ.longitude);
                intent.putExtra("address", currentShequ.address);
                startActivity(intent);
            }
        });
        findViewById(R.id.phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentShequ == null) {
                    return;
                }
                CommonUtil.callPhone(GongGaoActivity.this, currentShequ.tel);
            }
        });
    }

    /**
     * Called by the refresh layout when the user scrolls past the last item; appends the next
     * page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestNews(false);
    }

    private void requestSheQu() {
        // Fetches the communities for the device location and city code in one call, with 1 and
        // 1000 as the paging arguments.
        RetrofitRestFactory.createRestAPI().requestShequList(1, 1000, WKApp.currentLon, WKApp.currentLat, UserConfig.getCityCode()).enqueue(new WKNetCallBack<ResultSheQuList>() {
            @Override
            public void onSuccess(ResultSheQuList baseResult) {
                mListShequ = baseResult.data;
                // A null or empty list leaves the header blank and requests no news.
                if (mListShequ != null && mListShequ.size() > 0) {
                    // With a known id, the first entry whose id matches is marked checked and
                    // becomes current.
                    if (currentId != -1) {
                        currentShequ = null;   // the saved community counts only if the list holds it
                        for (int i = 0; i < mListShequ.size(); i++) {
                            if (mListShequ.get(i).id == currentId) {
                                mListShequ.get(i).isChecked = true;
                                currentShequ = mListShequ.get(i);
                                break;
                            }
                        }
                        // If the id is not in the list, the first community is used instead, and
                        // no entry is marked checked.
                        if (currentShequ == null) {
                            currentShequ = mListShequ.get(0);
                        }
                    } else {
                        mListShequ.get(0).isChecked = true;
                        currentShequ = mListShequ.get(0);
                    }
                    // currentId follows whatever was chosen, so a saved id 7 missing from a list
                    // that starts with id 3 becomes 3 before news is requested.
                    currentId = currentShequ.id;
                    mNameTv.setText(currentShequ.name);
                    mAddressTv.setText(currentShequ.address);
                    ImageLoadUtil.loadCircleImage(GongGaoActivity.this, currentShequ.logo, mPicIv);
                    requestNews(true);
                }
            }

            // Failures and network errors are ignored, leaving the page without community details
            // or news.
            @Override
            public void onFailed(String code, String message) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    /**
     * A refresh restarts at page 1 with load-more enabled again; a load-more keeps the page
     * advanced by the previous full response.
     */
    private void requestNews(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        // The news API takes the community id as a string.
        String cid = currentId + "";
        // Type 1 with page size 10; unlike the list request, it sends the selected community's
        // coordinates rather than the device's.
        RetrofitRestFactory.createRestAPI().requestNews(cid, currentPage, 10, UserConfig.getCityCode(), 1, currentShequ.longitude, currentShequ.latitude).enqueue(new WKNetCallBack<ResultNews>() {
            @Override
            public void onSuccess(ResultNews baseResult) {
                // A page shorter than 10 is taken as the last one, so the page number only
                // advances after a full page.
                if (baseResult.data.size() < 10) {
                    mRefresh.setNoMoreData(true);
                } else {
                    currentPage += 1;
                }
                // For example, a first call returning 10 items sets currentPage to 2; a load-more
                // that then returns 4 items is appended and ends paging with currentPage still 2.
                if (isRefresh) {
                    mAdapter.setNewData(baseResult.data);
                } else {
                    mAdapter.addData(baseResult.data);
                }
            }

            @Override
            public void onFailed(String code, String message) {

            }

            @Override
            public void onNetError() {

            }

            // Both indicators are stopped here so that neither keeps spinning, whichever one
            // started this request.
            @Override
            public void onDismiss() {
                super.onDismiss();
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }
        });
    }
}
