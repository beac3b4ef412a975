/*
 * Runs the points store screen: a two-column grid of redeemable goods under a header showing the
 * user's name and total points, plus sign-in and rule controls. initView builds the grid and
 * header, then fires four separate requests: the total, the user info, the first page of goods for
 * the current city, and whether sign-in is allowed. Load-more fetches further goods pages of 10,
 * tracked by currentPage, and every goods request shows a progress dialog until its callback
 * closes it. Tapping a goods item opens its detail screen by id. onClick routes each button to
 * another screen, the share chooser or the sign-in request.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.ScoreStoreListAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultDataBoolean;
import com.lanvotor.result.ResultMyScore;
import com.lanvotor.result.ResultScoreStoreList;
import com.lanvotor.result.ResultUserInfo;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ScoreStoreActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefresh;
    private ScoreStoreListAdapter mAdapter;
    /**
     * Set only by requestCheckSign. It stays false until that answer arrives, or if the check
     * fails, so tapping sign-in before then just shows the refusal toast.
     */
    private boolean canSignIn = false;

    private View headerView;
    private AppCompatTextView mUserNameTv, mScoreNumTv;

    /**
     * Next goods page. It is reset to 1 on a refresh and moved forward after each full page of 10.
     */
    private int currentPage = 1;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_score_store;
    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setEnableRefresh(false);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        // Goods are laid out in two columns.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ScoreStoreListAdapter(R.layout.list_item_score_store, null);
        mRecyclerView.setAdapter(mAdapter);


        // These lookups can run before addHeaderView because the views belong to the inflated
        // headerView, not to the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_score_header, null);
        mUserNameTv = headerView.findViewById(R.id.name_tv);
        mScoreNumTv = headerView.findViewById(R.id.score_num_tv);
        // The back button sits in the scrolling header, so it is wired here; the other header
        // buttons are wired in initAction.
        headerView.findViewById(R.id.back_iv).setOnClickListener(this);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped goods entry's id is passed to the detail screen as the goodsId extra.
                ResultScoreStoreList.DataScoreStore dataScoreStore = (ResultScoreStoreList.DataScoreStore) adapter.getData().get(position);
                Intent intent = new Intent(ScoreStoreActivity.this, ScoreDetailActivity.class);
                intent.putExtra("goodsId", dataScoreStore.id);
                startActivity(intent);
            }
        });

        mAdapter.addHeaderView(headerView);

        // The four requests update separate views or state, so they may finish in any order.
        requestMyScore();
        requestUserInfo();
        requestScoreList(true);
        requestCheckSign();
    }

    @Override
    protected void initAction() {
        // Relies on headerView, which initView creates, so it needs initView to have run first.
        // The share, ranking and detail buttons are in the activity layout itself, so they are
        // found with the activity's findViewById.
        headerView.findViewById(R.id.sign_in_btn).setOnClickListener(this);
        headerView.findViewById(R.id.score_rule_tv).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.score_rank_btn).setOnClickListener(this);
        findViewById(R.id.score_detail_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Fills the header's points total. Errors leave the view's current text.
     */
    private void requestMyScore(){
        RetrofitRestFactory.createRestAPI()
                .requestMyScore()
                .enqueue(new WKNetCallBack<ResultMyScore>() {
                    @Override
                    public void onSuccess(ResultMyScore result) {
                        mScoreNumTv.setText(result.data.totalIntegral + "");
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
     * Sets the nickname only when user data is present. Joining with "" turns a null nickName into
     * the text null instead of throwing.
     */
    private void requestUserInfo(){
        RetrofitRestFactory.createRestAPI()
                .requestUserInfo()
                .enqueue(new WKNetCallBack<ResultUserInfo>() {
                    @Override
                    public void onSuccess(ResultUserInfo result) {
                        if(result.data != null) {
                            mUserNameTv.setText(result.data.nickName + "");
                        }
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
     * Stores the server's answer in canSignIn. On failure, the field keeps its previous value.
     */
    private void requestCheckSign(){
        RetrofitRestFactory.createRestAPI()
                .requestCheckSign()
                .enqueue(new WKNetCallBack<ResultDataBoolean>() {
                    @Override
                    public void onSuccess(ResultDataBoolean result) {
                        canSignIn = result.data;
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
     * Loads 10 goods for the city code held in UserConfig. It starts from page 1 when isRefresh is
     * true and from currentPage otherwise.
     */
    private void requestScoreList(final boolean isRefresh){
        if(isRefresh){
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        // The progress dialog is closed in onDismiss, which the callback calls on every answer
        // apart from onSuccess or onFailed; a transport failure skips onDismiss, so onNetError
        // closes it too.
        showProgress("努力加载中...");
        RetrofitRestFactory.createRestAPI()
                .requestScoreShopList(UserConfig.getCityCode(), currentPage, 10)
                .enqueue(new WKNetCallBack<ResultScoreStoreList>() {

                    @Override
                    public void onDismiss() {
                        // Runs the base handling first, then closes the dialog opened before the
                        // request.
                        super.onDismiss();
                        cancelProgress();
                    }

                    @Override
                    public void onSuccess(ResultScoreStoreList result) {
                        mRefresh.finishLoadMore();
                        // The empty-state layer follows a refreshed first page; an empty
                        // load-more page leaves it hidden over the goods already listed.
                        if(isRefresh && (result.data == null || result.data.size() == 0)) {
                            findViewById(R.id.nodata_layer).setVisibility(View.VISIBLE);
                        }else{
                            findViewById(R.id.nodata_layer).setVisibility(View.GONE);
                        }
                        // Fewer than 10 items, or none, ends paging. A full page of 10 moves
                        // currentPage forward, for example from 2 to 3.
                        if(result.data == null || result.data.size()<10){
                            mRefresh.setNoMoreData(true);
                        }else{
                            currentPage++;
                        }
                        if(isRefresh){
                            // Replaces the grid on a refresh and appends on load-more; a null list
                            // appends nothing.
                            mAdapter.setNewData(result.data);
                        }else if(result.data != null){
                            mAdapter.addData(result.data);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A server-side failure only stops the footer. currentPage is unchanged,
                        // so the next load-more retries the same page.
                        mRefresh.finishLoadMore();
                    }

                    @Override
                    public void onNetError() {
                        // Closes the progress dialog opened by this request before ending the
                        // footer and showing the network toast.
                        cancelProgress();
                        mRefresh.finishLoadMore();
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }
                });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starts again from page 1, replaces the grid and resets the empty-state layer.
        requestScoreList(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Appends the page held in currentPage.
        requestScoreList(false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids without a case do nothing.
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.score_detail_btn:
                startActivity(new Intent(ScoreStoreActivity.this, ScoreTraceActivity.class));
                break;
            case R.id.score_rank_btn:
                startActivity(new Intent(ScoreStoreActivity.this, ScoreRankingActivity.class));
                break;
            case R.id.score_rule_tv:
                startActivity(new Intent(ScoreStoreActivity.this, ScoreRuleActivity.class));
                break;
            case R.id.share_btn:
                // Opens the share chooser with a fixed title, text and page address.
                DialogUtil.showChooseShareLayout(this, "示例应用", "示例应用便捷生活", true, "", "https://app.example/pages/index");
                break;
            case R.id.sign_in_btn:
                // The sign-in request is sent only when the last check allowed it. The reply's
                // message is shown as a toast, and canSignIn itself is not changed here.
                if(canSignIn) {
                    RetrofitRestFactory.createRestAPI()
                            .requestSignIn()
                            .enqueue(new WKNetCallBack<ResultDataBoolean>() {
                                @Override
                                public void onSuccess(ResultDataBoolean result) {
                                    ToastUtil.Toast(result.message + "");
                                }

                                @Override
                                public void onFailed(String code, String msg) {

                                }

                                @Override
                                public void onNetError() {

                                }
                            });
                }else{
                    ToastUtil.Toast("您现在还不能签到");
                }
                break;
        }
    }
}
