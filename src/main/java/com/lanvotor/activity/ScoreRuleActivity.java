/*
 * Shows the user's total points and a list of ways to earn points, with the first rule shown in a
 * header. initView builds the header, then asks for the total score and for page 1 of the rules.
 * On a refreshed first page, the server's rules are dropped in favour of four entries built in
 * code. The first of these goes to the header and the other three go to the list. Both pull
 * gestures are switched off in initView, so the screen's content comes from the request made
 * there.
 */
package com.lanvotor.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.ScoreRuleAdapter;
import com.lanvotor.result.ResultMyScore;
import com.lanvotor.result.ResultScoreRuleList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class ScoreRuleActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefresh;
    private ScoreRuleAdapter mAdapter;
    /**
     * Views inside the header, looked up through headerView rather than the activity layout.
     */
    private AppCompatTextView mTotalScoreTv, mTitleTv, mHeaderScoreTv, mDescTv;
    private View headerView;

    /**
     * Next rule page to request. It starts at 1 and moves forward only when a full page of 10
     * arrives.
     */
    private int currentPage = 1;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_score_rule;
    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        // Both pull gestures are disabled, so the list is loaded once, from initView.
        mRefresh.setEnableRefresh(false);
        mRefresh.setEnableLoadMore(false);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter is built empty; the rule callback supplies its rows through setNewData.
        mAdapter = new ScoreRuleAdapter(R.layout.list_item_score_rule, null);
        mRecyclerView.setAdapter(mAdapter);

        // The header is inflated without a parent and attached to the adapter, so it scrolls with
        // the rules.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_score_rule_header, null);
        mAdapter.addHeaderView(headerView);

        mTotalScoreTv = headerView.findViewById(R.id.total_score_tv);
        mTitleTv = headerView.findViewById(R.id.title_tv);
        mDescTv = headerView.findViewById(R.id.desc_tv);
        mHeaderScoreTv = headerView.findViewById(R.id.score_tv);

        // The two requests fill different views and may complete in either order.
        requestMyScore();
        requestScoreRuleList(true);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Shows the total score in the header. Failure and network errors leave the text unchanged.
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
     * Requests 10 rules starting at currentPage. When isRefresh is true, it first resets the
     * counter to 1 and clears the no-more-data mark.
     */
    private void requestScoreRuleList(final boolean isRefresh){
        if(isRefresh){
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        RetrofitRestFactory.createRestAPI()
                .requestScoreRule(currentPage, 10)
                .enqueue(new WKNetCallBack<ResultScoreRuleList>() {
                    @Override
                    public void onSuccess(ResultScoreRuleList result) {
                        mRefresh.finishLoadMore();
                        // The size check uses the server's list before that list is replaced
                        // below. Fewer than 10 rules marks the end; exactly 10 moves currentPage
                        // from 1 to 2.
                        if(result.data.size()<10){
                            mRefresh.setNoMoreData(true);
                        }else{
                            currentPage++;
                        }
                        if(isRefresh){
                            // the server list is replaced by fixed local rules
                            result.data = new ArrayList<>();
                            // Each local rule gets a source label and a fixed point value. The
                            // first is worth 2 points and the next three are worth 3 each.
                            ResultScoreRuleList.DataScoreRule dataScoreRule = new ResultScoreRuleList.DataScoreRule();
                            dataScoreRule.sourceOutput = "每日签到";
                            dataScoreRule.integral = 2;
                            ResultScoreRuleList.DataScoreRule dataScoreRule1 = new ResultScoreRuleList.DataScoreRule();
                            dataScoreRule1.sourceOutput = "分享平台";
                            dataScoreRule1.integral = 3;
                            ResultScoreRuleList.DataScoreRule dataScoreRule2 = new ResultScoreRuleList.DataScoreRule();
                            dataScoreRule2.sourceOutput = "评价商家";
                            dataScoreRule2.integral = 3;
                            ResultScoreRuleList.DataScoreRule dataScoreRule3 = new ResultScoreRuleList.DataScoreRule();
                            dataScoreRule3.sourceOutput = "评价商家";
                            dataScoreRule3.integral = 3;
                            result.data.add(dataScoreRule);
                            result.data.add(dataScoreRule1);
                            result.data.add(dataScoreRule2);
                            result.data.add(dataScoreRule3);
                            // Removing the first entry leaves three rules for the list. The header
                            // shows the removed rule's label and its points, here as "+ 2".
                            ResultScoreRuleList.DataScoreRule headerRule = result.data.remove(0);
                            mTitleTv.setText(headerRule.sourceOutput);
                            mHeaderScoreTv.setText("+ " + headerRule.integral);
                            // Replaces all rows with the three remaining local rules.
                            mAdapter.setNewData(result.data);
                        }else {
                            // On later pages, the server's rules are appended unchanged after the
                            // existing rows.
                            mAdapter.addData(result.data);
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

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads page 1, which again shows the local rules.
        requestScoreRuleList(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Appends the server page held in currentPage.
        requestScoreRuleList(false);
    }
}
