/*
 * Shows the fragment_publish layout with no views, listeners or data of its own, since every
 * BaseFragment hook is empty.
 */
package com.lanvotor.fragment;

import com.lanvotor.R;

public class PublishFragment extends BaseFragment {

    public PublishFragment() {

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initAction() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int OnCreateFragmentById() {
        return R.layout.fragment_publish;
    }
}
