/*
 * A tab built from the tab_item_convinent layout with a name fixed at construction. Selection
 * turns the name red and shows a select image; deselection greys the name and removes the image
 * from layout with GONE.
 */
package com.lanvotor.widget.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotor.R;

public class ConvinentItem extends BaseTabItem {

	private Context mCtx;
	private View rootView;
	private TextView nameTv;
	private ImageView selectIv;
	
	public ConvinentItem(Context mCtx,String name) {
		this.mCtx = mCtx;
		// Both views are found in the constructor, so setSelected works right after construction,
		// before getContentView is ever called.
		rootView = LayoutInflater.from(mCtx).inflate(R.layout.tab_item_convinent, null);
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
			nameTv.setTextColor(mCtx.getResources().getColor(R.color.text_red));
			selectIv.setVisibility(View.VISIBLE);
		}else{
			nameTv.setTextColor(mCtx.getResources().getColor(R.color.text_color_999));
			selectIv.setVisibility(View.GONE);
		}
	}
	
	


}
