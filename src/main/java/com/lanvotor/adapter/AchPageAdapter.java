/*
 * Provides four fragment pages to a view pager, each a FragmentAch built from a 1-based index.
 * Position 0 yields index 1 and position 3 yields index 4.
 */
package com.lanvotor.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanvotor.fragment.FragmentAch;

public class AchPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Defaults to resuming only the visible fragment.
     */
    public  AchPageAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public AchPageAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return FragmentAch.newInstance(position+1);
    }

    @Override
    public int getCount() {
        return 4;
    }


}
