/*
 * onDraw rebuilds the shape from the current width and height on every draw, so the shape follows
 * layout changes without onSizeChanged.
 */
package com.lanvotor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页头部背景：底边为弧形，用当前轮播图的颜色填充，refresh 时重绘。
 * 形状与 HomeFragment.createDrawable 相同：只有两个下角是 600px 的圆角，超出部分按比例缩小。
 */
public class ArcView extends View {

    /**
     * Eight values: an x and y radius for each corner, clockwise from top-left. Only the last
     * four, for bottom-right and bottom-left, are 600.
     */
    private static final float[] RADII = {0, 0, 0, 0, 600, 600, 600, 600};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The paint, path and rect are reused across draws so that onDraw allocates nothing.
     */
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // refresh 之前不画任何颜色
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void refresh(int color) {
        mPaint.setColor(color);
        // invalidate schedules onDraw, which fills with the new paint colour.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        // When the 600px radii do not fit, all of them shrink by one ratio: in a view 300px tall
        // each side needs 600 against 300, so both bottom radii become 300.
        mPath.addRoundRect(mRect, RADII, Path.Direction.CW);
        canvas.drawPath(mPath, mPaint);
    }
}
