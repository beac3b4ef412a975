/*
 * Shows four intro pages in a ViewPager through an inline PagerAdapter backed by the fixed mViews
 * array. The button on the fourth page stores last version 1, which makes FlashActivity skip the
 * guide on later launches. It then opens MainActivity and closes this screen.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvotor.R;
import com.lanvotor.config.UserConfig;

public class GuideActivity extends BaseActivity {

    private ViewPager mPager;
    private View[] mViews;
    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {

        mPager = findViewById(R.id.pager);

        // The pages are inflated once, with no parent, so the adapter can attach them to the
        // pager's container as needed.
        View view1 = LayoutInflater.from(this).inflate(R.layout.guide_layout1,null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.guide_layout2,null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.guide_layout3,null);
        View view4 = LayoutInflater.from(this).inflate(R.layout.guide_layout4,null);
        // Only the last page has a button that leaves the guide. The user reaches it by swiping
        // through the earlier pages.
        view4.findViewById(R.id.tiyan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserConfig.setLastVersion(1);
                startMain();
                finish();
            }
        });
        mViews = new View[]{view1,view2,view3,view4};

        mPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the View itself, so comparing by identity is enough.
                return view == object;
            }
            @Override
            public int getCount() {
                return mViews.length;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same View that instantiateItem added. The Views stay in mViews, so a
                // page that is shown again is re-attached rather than re-inflated.
                container.removeView(mViews[position]);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(mViews[position]);
                return mViews[position];
            }
        });
    }

    /**
     * Only starts MainActivity. The guide screen itself is closed by the finish call in the button
     * handler.
     */
    private void startMain(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }
}
