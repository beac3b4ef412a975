// Stand-in for Android-PickerView (com.contrarywind wheel part), which no registry serves:
// a plain vertical wheel. It draws the selected item with its neighbours as text between two
// divider lines; dragging, flinging or tapping a neighbour settles on a new item and fires
// OnItemSelectedListener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;

    private int currentItem;
    // Scroll position in pixels: item i is centred when offset == i * itemHeight.
    private float offset;
    private float itemHeight;
    private float textSizePx;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset;
    private String label;
    private boolean centerLabel = true;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    // True once a fling or a tap has settled the current gesture.
    private boolean settledByGesture;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(0xFF333333);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setColor(0xFFAAAAAA);
        outPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFDDDDDD);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offset = clampOffset(offset + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Coast for about a quarter of a second at the fling speed.
                float target = offset - velocityY * 0.25f;
                settledByGesture = true;
                selectByUser(Math.round(target / itemHeight));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int step = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                settledByGesture = true;
                selectByUser(currentItem + step);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        setTextSize(16);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Selects an item without firing the listener. The index is clamped to the adapter's range.
     */
    public void setCurrentItem(int index) {
        currentItem = clampIndex(index);
        scroller.forceFinished(true);
        offset = currentItem * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return clampIndex(currentItem);
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        // Converts as sp, so the user's font scale changes the size. The library's WheelView
        // multiplies by the display density only and ignores sizes of zero or less, which this
        // stub still applies.
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSizePx);
        outPaint.setTextSize(textSizePx);
        updateItemHeight();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = Math.max(1.0f, Math.min(4.0f, multiplier));
        updateItemHeight();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /**
     * Text appended to the items, e.g. "年".
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * true: only the selected item shows the label; false: every item does.
     */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setTextXOffset(int xOffset) {
        textXOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xOffset, getResources().getDisplayMetrics());
        invalidate();
    }

    private void updateItemHeight() {
        // Text height is taken as 1.2 times the text size.
        itemHeight = Math.max(1f, textSizePx * 1.2f * lineSpacingMultiplier);
        if (scroller.isFinished()) {
            offset = currentItem * itemHeight;
        }
        requestLayout();
        invalidate();
    }

    private int clampIndex(int index) {
        int count = getItemsCount();
        if (count == 0 || index < 0) {
            return 0;
        }
        return Math.min(index, count - 1);
    }

    private float clampOffset(float value) {
        float max = Math.max(0, getItemsCount() - 1) * itemHeight;
        return Math.max(0, Math.min(max, value));
    }

    private void selectByUser(int index) {
        currentItem = clampIndex(index);
        float target = currentItem * itemHeight;
        scroller.forceFinished(true);
        int distance = Math.round(target - offset);
        if (distance != 0) {
            scroller.startScroll(0, Math.round(offset), 0, distance, Math.min(600, 150 + Math.abs(distance)));
        } else {
            offset = target;
        }
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            settledByGesture = false;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !settledByGesture) {
            selectByUser(Math.round(offset / itemHeight));
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.isFinished() ? currentItem * itemHeight : scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            maxWidth = Math.max(maxWidth, (int) centerPaint.measureText(itemText(i, true)));
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight() + Math.round(textSizePx);
        int height = Math.round(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float x = getWidth() / 2f + textXOffset;
        int half = (int) Math.ceil(centerY / itemHeight) + 1;
        int middle = Math.round(offset / itemHeight);
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight - offset;
            boolean isCenter = Math.abs(itemCenter - centerY) < itemHeight / 2f;
            Paint paint = isCenter ? centerPaint : outPaint;
            // Put the text's vertical middle on the item's centre.
            float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(itemText(i, isCenter), x, baseline, paint);
        }
    }

    private String itemText(int index, boolean isCenter) {
        Object item = adapter.getItem(index);
        String text = item == null ? "" : item.toString();
        if (label != null && (isCenter || !centerLabel)) {
            text = text + label;
        }
        return text;
    }
}
