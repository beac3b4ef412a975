/*
 * Shows the user's total points and a paged points ranking in a vertical list. initView builds a
 * header that holds the total and the top ranking entry, then starts two separate requests: one
 * fills the total, the other loads page 1 of the ranking. Load-more calls
 * requestRankingList(false) to append later pages, and currentPage holds the next page to ask for.
 * Each ranking callback ends the load-more animation, so the footer never stays spinning after an
 * answer.
 */
package com.lanvotor.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.RankingListAdapter;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultMyScore;
import com.lanvotor.result.ResultScoreRankingList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.widget.CircleImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ScoreRankingActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefresh;
    private RankingListAdapter mAdapter;

    /**
     * Next page to request. It is reset to 1 on a refresh and only moves forward after a full page
     * of 10 arrives.
     */
    private int currentPage = 1;

    private View headerView;
    /**
     * These views live inside headerView, not in the activity layout. The first ranking entry and
     * the total-score request fill them.
     */
    private AppCompatTextView mTotalScoreTv, mHeaderRankTv, mHeaderNameTv, mHeaderScoreTv;
    private CircleImageView mHeaderUserIv;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_score_ranking;
    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        // Pull-down refresh is switched off. The first page is requested directly from initView
        // rather than through onRefresh.
        mRefresh.setEnableRefresh(false);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts with no rows; the ranking callback supplies them through setNewData
        // or addData.
        mAdapter = new RankingListAdapter(R.layout.list_item_score_ranking, null);
        mRecyclerView.setAdapter(mAdapter);

        // The header is inflated with a null parent and then given to the adapter, so it scrolls
        // above the rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_ranking_header, null);
        mAdapter.addHeaderView(headerView);


        mTotalScoreTv = headerView.findViewById(R.id.total_score_tv);
        mHeaderRankTv = headerView.findViewById(R.id.rank_tv);
        mHeaderUserIv = headerView.findViewById(R.id.user_iv);
        mHeaderNameTv = headerView.findViewById(R.id.name_tv);
        mHeaderScoreTv = headerView.findViewById(R.id.score_tv);

        // The two requests update different views, so they may complete in any order.
        requestMyScore();
        requestRankingList(true);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }


    /**
     * Writes the total score into the header. Failure and network errors leave the previous text
     * in place.
     */
    private void requestMyScore(){
        RetrofitRestFactory.createRestAPI()
                .requestMyScore()
                .enqueue(new WKNetCallBack<ResultMyScore>() {
                    @Override
                    public void onSuccess(ResultMyScore result) {
                        mTotalScoreTv.setText(result.data.totalIntegral + "");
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
     * Loads one page of 10 ranking entries. When isRefresh is true, it first resets the counter
     * and the no-more-data flag, so page 1 is fetched and load-more works again.
     */
    private void requestRankingList(final boolean isRefresh){
        if(isRefresh){
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }

        RetrofitRestFactory.createRestAPI()
                .requestScoreRankingList(currentPage, 10)
                .enqueue(new WKNetCallBack<ResultScoreRankingList>() {

                    @Override
                    public void onSuccess(ResultScoreRankingList result) {
                        mRefresh.finishLoadMore();
                        // A null page or one shorter than 10 is taken as the last. For example, 7
                        // entries stop further load-more, while exactly 10 moves currentPage from
                        // 1 to 2.
                        if(result.data == null || result.data.size()<10){
                            mRefresh.setNoMoreData(true);
                        }else{
                            currentPage++;
                        }
                        if(isRefresh){
                            // the first entry is shown in the header, the rest in the list
                            if(result.data != null && result.data.size() > 0){
                                // This check runs after the page-size check above, so a full page
                                // of 10 still counts as full. The header then shows the removed
                                // entry and the list receives the other 9 rows.
                                ResultScoreRankingList.DataScoreRanking dataScoreRanking = result.data.remove(0);
                                mHeaderRankTv.setText(dataScoreRanking.ranking + "");
                                mHeaderNameTv.setText(dataScoreRanking.user.nickName);
                                ImageLoadUtil.loadNormalImage(ScoreRankingActivity.this, dataScoreRanking.user.photo, mHeaderUserIv, R.mipmap.icon_user_default);
                                mHeaderScoreTv.setVisibility(View.VISIBLE);
                                mHeaderScoreTv.setText(dataScoreRanking.integral + "");
                            }else{
                                // With no entries, the rank, avatar and score are cleared.
                                // INVISIBLE keeps the score's space, so the header layout does not
                                // shift.
                                mHeaderRankTv.setText("");
                                mHeaderUserIv.setImageResource(0);
                                mHeaderScoreTv.setVisibility(View.INVISIBLE);
                                mHeaderScoreTv.setText("");
                            }
                            // Replaces every row with what is left of page 1.
                            mAdapter.setNewData(result.data);
                        }else if(result.data != null){
                            // Later pages are appended after the existing rows; a null page adds
                            // nothing.
                            mAdapter.addData(result.data);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A server-side failure only stops the footer. currentPage is unchanged,
                        // so the next load-more asks for the same page again.
                        mRefresh.finishLoadMore();
                    }

                    @Override
                    public void onNetError() {
                        mRefresh.finishLoadMore();
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starts again from page 1 and replaces both the header entry and the list.
        requestRankingList(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Appends the page held in currentPage.
        requestRankingList(false);
    }
}
