/*
 * Pager adapter for the two score-history pages. It builds each page fresh by position, and
 * FragmentStatePagerAdapter keeps only the saved state of pages that leave the screen.
 */
package com.lanvotor.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanvotor.fragment.FragmentScoreIncome;
import com.lanvotor.fragment.FragmentScoreTrace;

public class ScoreTracePageAdapter extends FragmentStatePagerAdapter {
    public ScoreTracePageAdapter(@NonNull FragmentManager fm) {
        // With this behaviour only the page on screen is resumed; a page that is swiped away is
        // paused.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public ScoreTracePageAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Page 0 is 积分收入, page 1 is 兑换明细, in the tab order of ScoreTraceActivity.
        if (position == 0) {
            return FragmentScoreIncome.newInstance(position);
        }
        return FragmentScoreTrace.newInstance(position);
    }

    @Override
    public int getCount() {
        // Fixed at two, because getItem sends every position except 0 to FragmentScoreTrace.
        return 2;
    }


}
