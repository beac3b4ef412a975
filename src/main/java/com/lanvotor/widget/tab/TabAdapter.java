/*
 * Maps a list of industry entries onto the two-level tabs. Each entry becomes a FatherTabItem
 * showing its name, and its children become ChildTabItems. The father tab's second label starts as
 * the first child's name and is replaced by the chosen child's name on each onBind.
 */
package com.lanvotor.widget.tab;

import android.content.Context;

import com.lanvotor.result.ResultIndustryTypeList;

import java.util.List;

public class TabAdapter extends SuperBaseAdapter {

	private List<ResultIndustryTypeList.DataIndustry> mData;
	private Context mCtx;
	
	public TabAdapter(Context ctx,List<ResultIndustryTypeList.DataIndustry> data) {
		this.mCtx = ctx;
		this.mData = data;
	}
	
	@Override
	public int getFatherCount() {
		return mData.size();
	}

	@Override
	public BaseTabItem createFatherItem(int fatherIndex) {
		return new FatherTabItem(mCtx);
	}

	@Override
	public void bindFatherItem(int fatherIndex, BaseTabItem item) {
		// This cast, and those in bindChildItem and onBind, assume the items came from this
		// adapter's create methods; any other BaseTabItem type throws ClassCastException.
		FatherTabItem fatherItem = (FatherTabItem) item;
		fatherItem.fatherTv.setText(mData.get(fatherIndex).name);
		if(mData.get(fatherIndex).children!= null && mData.get(fatherIndex).children.size() > 0){
			fatherItem.childTv.setText(mData.get(fatherIndex).children.get(0).name);
		}
	}

	@Override
	public int getChildCount(int fatherIndex) {
		// Like bindFatherItem, a null children list counts as no children.
		return mData.get(fatherIndex).children == null ? 0 : mData.get(fatherIndex).children.size();
	}

	@Override
	public BaseTabItem createChildItem(int fatherIndex, int childIndex) {
		return new ChildTabItem(mCtx);
	}

	@Override
	public void bindChildItem(int fatherIndex, int childIndex, BaseTabItem item) {
		// SuperTabGroup only asks for child indices below getChildCount, which is 0 when children
		// is null, so this line is never reached with a null list.
		ResultIndustryTypeList.DataIndustry industry = mData.get(fatherIndex).children.get(childIndex);
		ChildTabItem childTabItem = (ChildTabItem) item;
		childTabItem.childTv.setText(industry.name);
	}

	@Override
	public void onBind(int fatherIndex, int childIndex, BaseTabItem father,
			BaseTabItem child) {
		FatherTabItem fatherItem = (FatherTabItem) father;
		ChildTabItem childItem = (ChildTabItem) child;
		fatherItem.childTv.setText(childItem.childTv.getText());
	}

}
