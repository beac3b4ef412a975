/*
 * Shows one of two agreement texts from string resources under a title, both chosen by extras in
 * the launching intent.
 */
package com.lanvotor.activity;

import android.text.method.LinkMovementMethod;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvotor.R;
import com.lanvotor.widget.WKTitleView;

public class ProtocolActivity extends BaseActivity {
    private AppCompatTextView mContentTv;
    private WKTitleView mTitleView;
    public static final int PROTOCOL_RUZHU = 1;
    public static final int PROTOCOL_YINSI = 2;
    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        // Defaults to -1, which matches no case, so the content view keeps its layout text.
        int type = getIntent().getIntExtra("type", -1);
        mTitleView = findViewById(R.id.title_layout);
        mTitleView.setTitleText(title);
        mContentTv = findViewById(R.id.content_tv);
        switch (type) {
            case PROTOCOL_RUZHU:
                mContentTv.setText(getResources().getString(R.string.ruzhu_protocol));
                break;
            case PROTOCOL_YINSI:
                mContentTv.setText(getResources().getString(R.string.yinsi_protocol));
                // Only the PROTOCOL_YINSI text gets a link movement method, which makes links in
                // that text respond to taps.
                mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                break;
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }
}
