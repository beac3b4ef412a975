/*
 * Stacks two TabGroups from the tabgroups layout, a father row and a child row, and fills them
 * from a SuperBaseAdapter. Setting the adapter builds the father tabs and selects father 0. Each
 * father selection rebuilds the child row for that father and selects its first child. Each child
 * selection reports the index pair to the OnItemSelectListener, then lets the adapter update both
 * items through onBind.
 */
package com.lanvotor.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.lanvotor.R;

public class SuperTabGroup extends LinearLayoutCompat {

	private TabGroup mFatherGroup;
	private TabGroup mChildGroup;
	private OnItemSelectListener mListener;
	private SuperBaseAdapter mAdapter;
	private TabGroup.OnTabSelectListener mChildSelectListener;
	
	public void setOnItemSelectListener(OnItemSelectListener mListener) {
		this.mListener = mListener;
	}
	
	public SuperTabGroup(Context context) {
		super(context);
		initView();
	}

	public SuperTabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		View root = inflate(getContext(), R.layout.tabgroups, null);
		mFatherGroup = root.findViewById(R.id.father_group);
		mChildGroup = root.findViewById(R.id.child_group);

		addView(root);

		mFatherGroup.setOnTabSelectListener(new TabGroup.OnTabSelectListener() {
			// 父条目改变时，通知切换子条目的菜单
			@Override
			public void onSelected(int fatherIndex) {
				notifyChildChanged(fatherIndex);
			}
		});
		
		mChildGroup.setOnTabSelectListener(new TabGroup.OnTabSelectListener() {
			@Override
			public void onSelected(int childIndex) {
				if(mListener!=null){
					// 通知监听器切换菜单
					mListener.onSelect(mFatherGroup.getCurrentSelectId(),childIndex);
				}
				// This runs after the listener and needs setAdapter to have been called. With
				// TabAdapter it copies the chosen child's label into the father tab.
				mAdapter.onBind(mFatherGroup.getCurrentSelectId(), childIndex, mFatherGroup.getItem(mFatherGroup.getCurrentSelectId()), mChildGroup.getItem(childIndex));
			}
		});

	}

	/**
	 * 设置adapter
	 * @param adapter
	 */
	public void setAdapter(SuperBaseAdapter adapter) {
		this.mAdapter = adapter;
		// 通知更新条目
		notifyFatherChanged();
	}

	/**
	 * 通知更新条目
	 */
	private void notifyFatherChanged() {
		mFatherGroup.clear();
		for (int i = 0; i < mAdapter.getFatherCount(); i++) {
			BaseTabItem item = mAdapter.createFatherItem(i);
			// addTab calls getContentView, which for FatherTabItem resolves its text views, so the
			// item must be added before bindFatherItem writes to them.
			mFatherGroup.addTab(item);
			mAdapter.bindFatherItem(i, item);
		}
		//首次显示0菜单的子条目
		for (int i = 0; i < mAdapter.getChildCount(0); i++) {
			BaseTabItem item = mAdapter.createChildItem(0, i);
			mChildGroup.addTab(item);
			mAdapter.bindChildItem(0, i, item);
		}
		
		// 父选中0，显示0对应的子条目信息
		mFatherGroup.setItemSeledted(0, true);
		
	}

	/**
	 * 通知子菜单更新
	 * @param fatherIndex
	 */
	public void notifyChildChanged(int fatherIndex){
		// Clearing resets the child selection to -1, so selecting 0 below fires the listener and
		// onBind whenever this father has a child.
		mChildGroup.clear();
		for (int i = 0; i < mAdapter.getChildCount(fatherIndex); i++) {
			BaseTabItem item = mAdapter.createChildItem(fatherIndex, i);
			mChildGroup.addTab(item);
			mAdapter.bindChildItem(fatherIndex, i, item);
		}
		
		// 默认选中第0个子条目
		if (mAdapter.getChildCount(fatherIndex) > 0) {
			mChildGroup.setItemSeledted(0, true);
		}
	}	
	/**
	 * 菜单选择监听器
	 *
	 */
	public interface OnItemSelectListener {
		/**
		 * 菜单选中时，回调
		 * 
		 * @param fatherIndex
		 * @param childIndex
		 */
		void onSelect(int fatherIndex, int childIndex);
	}
}
