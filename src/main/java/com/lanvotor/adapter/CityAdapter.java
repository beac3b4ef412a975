/*
 * Shows open cities grouped by first letter. Each row has a letter header, the city name, and a
 * nested three-column grid of its child cities. A header is shown on the first row, or when the
 * row's letter differs from the previous row's, which requires the list to be ordered by first
 * letter. Tapping a child reports the parent's name together with the child's city and name to the
 * select listener.
 */
package com.lanvotor.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.ChangeCityActivity;
import com.lanvotor.listener.OnCitySelectListener;
import com.lanvotor.result.ResultOpenCityList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<ResultOpenCityList.DataOpenCity, BaseViewHolder> {
    private OnCitySelectListener mListener;
    private ChangeCityActivity mAct;
    /**
     * Holds the same list handed to the base adapter, used to compare neighbouring rows by layout
     * position.
     */
    List<ResultOpenCityList.DataOpenCity> mData;
    public void setOnSelectListener(OnCitySelectListener listener){
        mListener=listener;
    }

    public CityAdapter(ChangeCityActivity act, int layoutResId, @Nullable List<ResultOpenCityList.DataOpenCity> data) {
        super(layoutResId, data);
        mAct=act;
        mData=data;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ResultOpenCityList.DataOpenCity city) {
        if(viewHolder.getLayoutPosition()==0){
            viewHolder.getView(R.id.key_tv).setVisibility(View.VISIBLE);
        }else{
            // For rows with letters A, A, B, headers show on rows 0 and 2 and are removed on row
            // 1.
            if(mData.get(viewHolder.getLayoutPosition()).firstWord.equals(mData.get(viewHolder.getLayoutPosition()-1).firstWord)){
                viewHolder.getView(R.id.key_tv).setVisibility(View.GONE);
            }else{
                viewHolder.getView(R.id.key_tv).setVisibility(View.VISIBLE);
            }
        }
        viewHolder.setText(R.id.key_tv,city.firstWord);
        viewHolder.setText(R.id.cityname_tv,city.cityName);
        if(city.children!=null&&city.children.size()>0){
            RecyclerView rv=viewHolder.getView(R.id.recycler_view);
            // A new layout manager and child adapter are built on every bind, replacing whatever
            // the recycled row held.
            rv.setLayoutManager(new GridLayoutManager(getContext(),3));
            CityNameAdapter adapter=new CityNameAdapter(R.layout.list_item_cityname,city.children);
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes city.children, the list given to the child adapter.
                    mListener.onSelect(city.cityName,city.children.get(position).city,city.children.get(position).cityName);
                }
            });
        }

    }
}
