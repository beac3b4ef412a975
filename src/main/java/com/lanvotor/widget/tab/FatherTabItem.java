/*
 * A first-level tab showing a father label and a child label. Selection enlarges the father text
 * from 14 to 15 dip, turns both labels red and shows a select image. Deselection restores the
 * smaller, darker father text and the grey child text, and hides the image.
 */
package com.lanvotor.widget.tab;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotor.R;

public class FatherTabItem extends BaseTabItem {

	private Context mCtx;
	private View rootView;
	public TextView fatherTv;
	
	public TextView childTv;
	public ImageView selectIv;

	public FatherTabItem(Context mCtx) {
		this.mCtx = mCtx;
		rootView = LayoutInflater.from(mCtx).inflate(R.layout.tab_item_father, null);
	}

	@Override
	public View getContentView() {
		// All three views are resolved only here, so getContentView must be called before
		// setSelected, and before an adapter writes fatherTv or childTv. TabGroup.addTab makes
		// this call.
		fatherTv = rootView.findViewById(R.id.father_name_tv);
		childTv = rootView.findViewById(R.id.child_name_tv);
		selectIv = rootView.findViewById(R.id.select_iv);
		return rootView;
	}

	@Override
	public void setOnClickListner(View.OnClickListener listner) {
		rootView.setOnClickListener(listner);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if(selected){
			fatherTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			fatherTv.setTextColor(mCtx.getResources().getColor(R.color.text_red));
			childTv.setTextColor(mCtx.getResources().getColor(R.color.text_red));
			selectIv.setVisibility(View.VISIBLE);
			
		}else{
			fatherTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			fatherTv.setTextColor(mCtx.getResources().getColor(R.color.text_color_333));
			childTv.setTextColor(mCtx.getResources().getColor(R.color.text_color_999));
			selectIv.setVisibility(View.GONE);
		}
	}
	
	


}
