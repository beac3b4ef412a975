/*
 * Shows the user's total points above two tabs, each paired with a ViewPager page whose content
 * comes from ScoreTracePageAdapter. Selecting a tab moves the pager, and swiping the pager selects
 * the matching tab, so the tab order must match the adapter's page order. initView selects the
 * first tab and asks once for the total score.
 */
package com.lanvotor.activity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.lanvotor.R;
import com.lanvotor.adapter.ScoreTracePageAdapter;
import com.lanvotor.result.ResultMyScore;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.widget.tab.ScoreItem;
import com.lanvotor.widget.tab.TabGroup;

public class ScoreTraceActivity extends BaseActivity {

    private TabGroup mGroup;
    private ViewPager mPager;
    private ScoreTracePageAdapter mAdapter;

    private AppCompatTextView mScoreTv;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_score_trace;
    }

    @Override
    protected void initView() {
        mGroup = findViewById(R.id.tab_group);

        // Tabs 0 and 1 correspond to pager pages 0 and 1; adding a tab without a matching page
        // breaks that index mapping.
        mGroup.addTab(new ScoreItem(this, "积分收入"));
        mGroup.addTab(new ScoreItem(this, "兑换明细"));

        mScoreTv = findViewById(R.id.total_score_tv);
        mPager = findViewById(R.id.veiw_pager);
        // Uses this activity's fragment manager, so the page fragments belong to this activity.
        mAdapter = new ScoreTracePageAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);

        // keep tabs and pages in sync both ways
        mGroup.setOnTabSelectListener(new TabGroup.OnTabSelectListener() {
            @Override
            public void onSelected(int index) {
                mPager.setCurrentItem(index);
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mGroup.setItemSeledted(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Marks the first tab, matching the pager's starting page 0.
        mGroup.setItemSeledted(0, true);

        requestTotalScore();
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Writes the total score once. Failures leave the view unchanged.
     */
    private void requestTotalScore(){
        RetrofitRestFactory.createRestAPI()
                .requestMyScore()
                .enqueue(new WKNetCallBack<ResultMyScore>() {
                    @Override
                    public void onSuccess(ResultMyScore result) {
                        mScoreTv.setText(result.data.totalIntegral + "");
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
