/*
 * Lists the user's articles under four status tabs, with a ViewPager of pages from
 * ArticlePageAdapter. The tabs and the pager are wired both ways: a tab tap moves the pager, and a
 * swipe marks the tab.
 */
package com.lanvotor.activity;

import androidx.viewpager.widget.ViewPager;

import com.lanvotor.R;
import com.lanvotor.adapter.ArticlePageAdapter;
import com.lanvotor.widget.tab.ConvinentItem;
import com.lanvotor.widget.tab.TabGroup;

public class MyArticleActivity extends BaseActivity {

    private TabGroup mGroup;
    private ViewPager mPager;
    private ArticlePageAdapter mAdapter;

    @Override
    protected void initView() {
        mGroup = findViewById(R.id.tab_group);
        // Tab index i matches pager item i, since both listeners pass the index straight through.
        mGroup.addTab(new ConvinentItem(this, "全部"));
        mGroup.addTab(new ConvinentItem(this, "审核中"));
        mGroup.addTab(new ConvinentItem(this, "已通过"));
        mGroup.addTab(new ConvinentItem(this, "已拒绝"));

        mPager = findViewById(R.id.veiw_pager);
        mAdapter = new ArticlePageAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);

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
                // Marks the tab for each page change, whether it came from a swipe or from a tab
                // tap.
                mGroup.setItemSeledted(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is current from the start and fires no page-selected event, so the first tab is
        // marked here.
        mGroup.setItemSeledted(0, true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_my_articles;
    }
}
