/*
 * Shows a two-page screen whose tab strip and view pager track each other: picking a tab moves the
 * pager, and swiping the pager marks the matching tab. The pages come from AboutUsPagerAdapter.
 * The tab labels are added in the same order as the pages, so a tab's index is its page's
 * position. The back icon closes the screen.
 */
package com.lanvotor.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lanvotor.R;
import com.lanvotor.adapter.AboutUsPagerAdapter;
import com.lanvotor.widget.tab.ScoreItem;
import com.lanvotor.widget.tab.TabGroup;

public class AboutUsActivity extends BaseActivity {

    private TabGroup mGroup;
    private ViewPager mPager;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        mGroup = findViewById(R.id.tab_group);
        mGroup.addTab(new ScoreItem(this,"关于我们"));
        mGroup.addTab(new ScoreItem(this, "联系客服"));
        // The listener reads mPager only when it fires, and the field is assigned below, before
        // the initial selection at the end of this method.
        mGroup.setOnTabSelectListener(new TabGroup.OnTabSelectListener() {
            @Override
            public void onSelected(int index) {
                mPager.setCurrentItem(index);
            }
        });

        mPager = findViewById(R.id.veiw_pager);
        mPager.setAdapter(new AboutUsPagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mGroup.setItemSeledted(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Starts with the first tab marked, to match the pager, which shows page 0 by default.
        mGroup.setItemSeledted(0, false);

    }

    @Override
    protected void initAction() {
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
