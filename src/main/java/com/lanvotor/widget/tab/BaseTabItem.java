/*
 * Describes one tab for a tab group without being a View itself. Subclasses supply the content
 * view and the click wiring, while the base class keeps the tab's id and its selected flag.
 */
package com.lanvotor.widget.tab;

import android.view.View;

/**
 * TabGroup 里的一个 tab（不是 View）：子类提供内容 view 和点击监听，这里保存 id 和选中状态。
 */
public abstract class BaseTabItem {

    /**
     * Package-private, so classes in this package can read or set the flag directly without going
     * through setSelected.
     */
    boolean isSelected;
    private int mId;

    public BaseTabItem() {
    }

    public abstract View getContentView();

    public abstract void setOnClickListner(View.OnClickListener l);

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * 再次点击已选中的 tab 时调用，默认什么也不做。
     */
    public void onSelectedClick() {
    }
}
