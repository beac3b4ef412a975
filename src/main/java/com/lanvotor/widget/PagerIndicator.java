/*
 * Draws a row of small round dots for a pager and colours one of them as the current page. setNums
 * rebuilds the row from scratch and then selects the first dot. setSelect recolours each dot's own
 * oval background, so it relies on every child having been added by setNums.
 */
package com.lanvotor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvotor.util.DipUtil;

/**
 * 页码圆点：setNums 生成 N 个圆点，setSelect 高亮当前页。
 */
public class PagerIndicator extends LinearLayout {

    /**
     * Dark fill for the current page's dot; every other dot uses the light COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#666666");
    private static final int COLOR_NORMAL = Color.parseColor("#DDDDDD");

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setNums(int count) {
        removeAllViews();
        // Each dot is 6 dp square with 3 dp of margin on either side, so neighbouring dots sit 6
        // dp apart. The removeAllViews call above keeps repeated calls from stacking the old dots.
        int size = DipUtil.dip2px(6);
        int margin = DipUtil.dip2px(3);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(COLOR_NORMAL);
            dot.setBackground(drawable);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        // Highlights dot 0; with a count of 0 there are no children and nothing is coloured.
        setSelect(0);
    }

    /**
     * 超出范围的 position 会让所有圆点都不高亮。
     */
    public void setSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Casts to GradientDrawable because setNums gives each dot a drawable of its own; a
            // child added any other way would fail here.
            GradientDrawable drawable = (GradientDrawable) getChildAt(i).getBackground();
            drawable.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
