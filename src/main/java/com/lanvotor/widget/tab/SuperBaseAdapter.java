package com.lanvotor.widget.tab;

/**
 * Supplies a two-level tab menu; father and child indexes start at 0 and run up to the counts
 * returned here.
 */
public abstract class SuperBaseAdapter {

	/**
	 * 返回一级条目个数
	 * @return
	 */
	public abstract int getFatherCount();
	/**
	 * 返回各个一级条目
	 * @param fatherIndex
	 * @return
	 */
	public abstract BaseTabItem createFatherItem(int fatherIndex);
	/**
	 * Called after the item has been added to its group, so its content views already exist.
	 */
	public abstract void bindFatherItem(int fatherIndex,BaseTabItem item);
	
	/**
	 * 返回每个一级条目所对应的二级条目的个数
	 * @param fatherIndex
	 * @return
	 */
	public abstract int getChildCount(int fatherIndex);
	/**
	 * 返回二级条目
	 * @param fatherIndex
	 * @param childIndex
	 * @return
	 */
	public abstract BaseTabItem createChildItem(int fatherIndex, int childIndex);
	public abstract void bindChildItem(int fatherIndex, int childIndex, BaseTabItem item);
	
	/**
	 * 某个父条目或子条目被点击
	 * @param fatherIndex
	 * @param childIndex
	 * @param father 被点击的父条目View
	 * @param child 被点击的子条目View
	 */
	public abstract void onBind(int fatherIndex, int childIndex,BaseTabItem father,BaseTabItem child);
}
