/*
 * Builds a title bar entirely in code: a back label on the left, an optional close label beside
 * it, a centred single-line title and an optional share label on the right. The title comes from
 * the title_text layout attribute or from setTitleText. Back runs the registered BackViewCallBack
 * or, when none is set, finishes the hosting Activity. Close always finishes it, and the right
 * label does nothing until a TitleRightViewCallBack is set.
 */
package com.lanvotor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvotor.R;
import com.lanvotor.util.DipUtil;

/**
 * 标题栏：左侧“返回”，中间标题（布局里用 app:title_text 设置），“关闭”和右侧“分享”默认隐藏。
 * 子 view 全部在代码里创建。
 */
public class WKTitleView extends RelativeLayout {

    private TextView mBackTv;
    private TextView mCloseTv;
    private TextView mTitleTv;
    private TextView mRightTv;

    /**
     * Both callbacks start null. The click listeners read them on every click, so a callback set
     * later takes effect at once.
     */
    private BackViewCallBack mBackCallBack;
    private TitleRightViewCallBack mRightCallBack;

    public WKTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = DipUtil.dip2px(12);

        mBackTv = createTextView("返回");
        // The generated id lets the close label be placed with RIGHT_OF; without an id that rule
        // would have nothing to anchor to.
        mBackTv.setId(View.generateViewId());
        mBackTv.setPadding(padding, 0, padding, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(mBackTv, backParams);

        mCloseTv = createTextView("关闭");
        mCloseTv.setPadding(0, 0, padding, 0);
        // Close starts GONE, so the bar shows it only after setTitleCloseVisible(true); the share
        // label below starts GONE in the same way.
        mCloseTv.setVisibility(View.GONE);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        closeParams.addRule(RIGHT_OF, mBackTv.getId());
        addView(mCloseTv, closeParams);

        mTitleTv = createTextView("");
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTv.setSingleLine(true);
        // The title is capped at ten ems on a single line and ends with an ellipsis. This keeps a
        // long centred title from running under the side labels.
        mTitleTv.setMaxEms(10);
        mTitleTv.setEllipsize(android.text.TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleTv, titleParams);

        mRightTv = createTextView("分享");
        mRightTv.setPadding(padding, 0, padding, 0);
        mRightTv.setVisibility(View.GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightTv, rightParams);

        // The attribute array is recycled right after it is read. A missing title_text leaves the
        // title empty.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WKTitleView);
        String title = array.getString(R.styleable.WKTitleView_title_text);
        array.recycle();
        if (title != null) {
            mTitleTv.setText(title);
        }

        mBackTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有设置回调时直接关闭所在的 Activity
                if (mBackCallBack != null) {
                    mBackCallBack.onBackViewClick();
                } else {
                    finishHost();
                }
            }
        });
        mCloseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHost();
            }
        });
        mRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightCallBack != null) {
                    mRightCallBack.onRightViewClick();
                }
            }
        });
    }

    private TextView createTextView(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return tv;
    }

    /**
     * getContext() 可能是包装过的 Context，逐层找到 Activity 再 finish。
     */
    private void finishHost() {
        Context ctx = getContext();
        // Unwraps ContextWrapper layers one at a time until it reaches an Activity or a context
        // that is not a wrapper. If no Activity is found, the click does nothing.
        while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    public void setOnClickBackView(BackViewCallBack callBack) {
        mBackCallBack = callBack;
    }

    public void setOnClickTitleRightView(TitleRightViewCallBack callBack) {
        mRightCallBack = callBack;
    }

    public void setTitleText(String title) {
        mTitleTv.setText(title);
    }

    public void setTitleCloseVisible(boolean visible) {
        mCloseTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes a raw View visibility constant (VISIBLE, INVISIBLE or GONE), unlike
     * setTitleCloseVisible, which takes a boolean.
     */
    public void setRightTitleIvVisible(int visibility) {
        mRightTv.setVisibility(visibility);
    }

    public interface BackViewCallBack {
        void onBackViewClick();
    }

    public interface TitleRightViewCallBack {
        void onRightViewClick();
    }
}
