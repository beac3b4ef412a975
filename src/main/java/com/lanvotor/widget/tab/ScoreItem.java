/*
 * A tab for the tab_item_score layout whose name is set once at construction. Selection darkens
 * the name and shows the select view; deselection greys the name and hides the view.
 */
package com.lanvotor.widget.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvotor.R;

public class ScoreItem extends BaseTabItem {

	private Context mCtx;
	private View rootView;
	private TextView nameTv;
	/**
	 * This is typed as a plain View because only its visibility is changed.
	 */
	private View selectIv;
	
	public ScoreItem(Context mCtx,String name) {
		this.mCtx = mCtx;
		rootView = LayoutInflater.from(mCtx).inflate(R.layout.tab_item_score, null);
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
			nameTv.setTextColor(mCtx.getResources().getColor(R.color.text_color_333));
			selectIv.setVisibility(View.VISIBLE);
		}else{
			nameTv.setTextColor(mCtx.getResources().getColor(R.color.text_color_999));
			// INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout does not
			// shift when selection moves.
			selectIv.setVisibility(View.INVISIBLE);
		}
	}
	
	


}
