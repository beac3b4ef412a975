/*
 * Builds one tab view from the tab_item_ach layout with the given name, and marks selection by
 * showing or hiding a select image. The host takes the view from getContentView and wires clicks
 * through setOnClickListner.
 */
package com.lanvotor.widget.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotor.R;

public class AchItem extends BaseTabItem {

	private Context mCtx;
	private View rootView;
	private ImageView selectIv;
	private TextView nameTv;
	
	public AchItem(Context mCtx,String name) {
		this.mCtx = mCtx;
		// The layout is inflated with a null parent, so the container that adds this view supplies
		// its layout params.
		rootView = LayoutInflater.from(mCtx).inflate(R.layout.tab_item_ach, null);
		nameTv = rootView.findViewById(R.id.name_tv);
		nameTv.setText(name);
		selectIv = rootView.findViewById(R.id.select_iv);
	}
	
	@Override
	public View getContentView() {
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
			selectIv.setVisibility(View.VISIBLE);
		}else{
			selectIv.setVisibility(View.GONE);
		}
	}
	
	


}
