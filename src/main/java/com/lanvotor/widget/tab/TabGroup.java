/*
 * Holds a horizontal row of BaseTabItem tabs, moves the selection between them and reports it to
 * an OnTabSelectListener. Tabs are numbered 0, 1, 2 in the order addTab receives them, and that
 * number is the item's id, its SparseArray key and the index taken by setItemSeledted and getItem.
 * Clicking an unselected tab selects it; clicking the selected one calls its onSelectedClick
 * instead. In normal mode tabs share the width equally; in scroll mode they sit in a
 * HorizontalScrollView that clicks nudge sideways. clear drops every tab and resets the selection
 * to -1.
 */
package com.lanvotor.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanvotor.R;
import com.lanvotor.util.DipUtil;

/**
 * 直接把view加到这个容器
 * 
 */
public class TabGroup extends LinearLayout {
	

	private OnTabSelectListener mListener = null;
	/**
	 * -1 means nothing is selected. Otherwise this holds the last index passed to setItemSeledted
	 * or the id of a tab added already selected.
	 */
	private int currentSelected = -1;
	private SparseArray<BaseTabItem> mTabs = new SparseArray<BaseTabItem>(4);
	public static final int NORMAL_MODE = 0x0;
	public static final int SCROLL_MODE = 0x1;
	private int mTabMode = NORMAL_MODE;
	private HorizontalScrollView mScrollView;
	private LinearLayout mScrollContainer;
	private int mTabWidth = 0;

	public TabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.TabGroup);
		// The tab_mode attribute picks the layout: 0 lays tabs directly in this view, and 1 wraps
		// them in a horizontal scroll container. NORMAL_MODE is the default when the attribute is
		// absent.
		mTabMode = array.getInt(R.styleable.TabGroup_tab_mode, NORMAL_MODE);
		array.recycle();
		setOrientation(HORIZONTAL);
		if (mTabMode == SCROLL_MODE) {
			mScrollView = new HorizontalScrollView(getContext());
			LinearLayout.LayoutParams layoutParams = new LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			addView(mScrollView, layoutParams);
			mScrollView.setFillViewport(true);
			mScrollView.setHorizontalScrollBarEnabled(false);
			mScrollContainer = new LinearLayout(getContext());
			mScrollContainer.setOrientation(HORIZONTAL);
			
			LinearLayout.LayoutParams params = new LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			mScrollView.addView(mScrollContainer, params);
		}
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.mListener = listener;
	}

	public interface OnTabSelectListener {
		void onSelected(int index);
	}

	public void setTabMode(int mode) {
		this.mTabMode = mode;
		if (mTabMode == SCROLL_MODE) {
			mScrollView = new HorizontalScrollView(getContext());
			LinearLayout.LayoutParams layoutParams = new LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			addView(mScrollView, layoutParams);
			mScrollView.setFillViewport(true);
			mScrollView.setHorizontalScrollBarEnabled(false);
			mScrollContainer = new LinearLayout(getContext());
			mScrollContainer.setOrientation(HORIZONTAL);
			
			LinearLayout.LayoutParams params = new LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			mScrollView.addView(mScrollContainer, params);
		}
	}

	public void setTabWidth(int width) {
		mTabWidth = width;
	}

	/**
	 * 增加一个tab
	 * @param item
	 */
	public void addTab(final BaseTabItem item) {
		item.setId(mTabs.size());
		mTabs.append(mTabs.size(), item);
		// A tab that arrives already selected becomes the current one without the listener being
		// called.
		if (item.isSelected) {
			currentSelected = item.getId();
		}
		item.setOnClickListner(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isSelected()) {
					item.onSelectedClick();
				} else {
					if(mTabMode == SCROLL_MODE){
						if(item.getId() > 2){
							// Clicking a tab with id above 2 scrolls right by 1.2 tab widths, and
							// other tabs scroll left by the same amount. With mTabWidth 100 that
							// is 100 + 20 = 120 pixels; with mTabWidth 0 nothing scrolls.
							mScrollView.smoothScrollBy(mTabWidth + (mTabWidth / 5), 0);
						}else{
							mScrollView.smoothScrollBy(-mTabWidth - (mTabWidth / 5), 0);
						}
					}
					setItemSeledted(item.getId(), true);
					
				}
			}
		});
		if (mTabMode == NORMAL_MODE) {
			// A zero width with weight 1 gives every tab an equal share of the row.
			LinearLayout.LayoutParams layoutParams = new LayoutParams(0,
					LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1;
			layoutParams.setMargins(DipUtil.dip2px(0), 0, DipUtil.dip2px(0), 0);
			addView(item.getContentView(), layoutParams);
		}
		if (mTabMode == SCROLL_MODE && mScrollContainer != null) {
			LinearLayout.LayoutParams layoutParams = null;
			// A fixed width from setTabWidth is used when one was set before the tab is added;
			// otherwise each tab sizes to its content.
			if (mTabWidth != 0) {
				layoutParams = new LayoutParams(mTabWidth,
						LayoutParams.MATCH_PARENT);
			} else {
				layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT);
			}
			mScrollContainer.addView(item.getContentView(), layoutParams);
		}
	}

	
	/**
	 * 设置选中对应的item
	 * @param index
	 */
	public void setItemSeledted(int index, boolean isPerformAction) {
		
		if (mTabs.get(index) != null) {
			// Reselecting the current tab returns early, so the listener is not called again.
			if (mTabs.get(index).isSelected()) {
				return;
			}
			// The new tab is marked before the old one is cleared. An index with no tab still
			// becomes currentSelected and still reaches the listener.
			mTabs.get(index).setSelected(true);
			if (currentSelected != -1) {
				mTabs.get(currentSelected).setSelected(false);
			}
		}
		currentSelected = index;
		if (mListener != null && isPerformAction) {
			mListener.onSelected(index);
		}
	}
	
	/**
	 * 返回对应于某个索引位置的item
	 * 
	 * @param index
	 * @return
	 */
	public BaseTabItem getItem(int index) {
		return mTabs.get(index);
	}
	
	public BaseTabItem getSelectedItem() {
		if(currentSelected != -1){
			return mTabs.get(currentSelected);
		}else{
			return null;
		}
	}
	
	/**
	 * 获取当前选中的tab对应的索引位置
	 * @return
	 */
	public int getCurrentSelectId(){
		return currentSelected;
	}
	
	public void clear() {
		if (mTabMode == NORMAL_MODE) {
			removeAllViews();
		} else if (mTabMode == SCROLL_MODE) {
			mScrollContainer.removeAllViews();
		}
		mTabs.clear();
		currentSelected = -1;
	}
}
