package com.lanvotor.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanvotor.fragment.FragmentArticlePage;

public class ArticlePageAdapter extends FragmentStatePagerAdapter {
    public  ArticlePageAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public ArticlePageAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Unlike AchPageAdapter, positions are passed through 0-based.
        return FragmentArticlePage.newInstance(position);
    }

    @Override
    public int getCount() {
        // Four pages, so FragmentArticlePage receives 0 through 3.
        return 4;
    }


}
