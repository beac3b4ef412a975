/*
 * A second-level tab whose label turns red when selected and grey otherwise. The label is hidden
 * entirely whenever its text equals one fixed literal.
 */
package com.lanvotor.widget.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvotor.R;

public class ChildTabItem extends BaseTabItem {

	private Context mCtx;
	private View rootView;
	public TextView childTv;

	public ChildTabItem(Context mCtx) {
		this.mCtx = mCtx;
		rootView = LayoutInflater.from(mCtx).inflate(R.layout.tab_item_child, null);
	}

	@Override
	public View getContentView() {
		// childTv is looked up only here, so getContentView must run before setSelected or before
		// any caller writes childTv. TabGroup.addTab makes this call when it adds the view.
		childTv = rootView.findViewById(R.id.child_name_tv);
		return rootView;
	}

	@Override
	public void setOnClickListner(View.OnClickListener listner) {
		rootView.setOnClickListener(listner);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if("为你推荐".equals(childTv.getText().toString())){
			childTv.setVisibility(View.GONE);
		}else{
			childTv.setVisibility(View.VISIBLE);
		}
		
		if(selected){
			childTv.setTextColor(mCtx.getResources().getColor(R.color.text_red));
		}else{
			childTv.setTextColor(mCtx.getResources().getColor(R.color.text_color_999));
		}
	}
}
