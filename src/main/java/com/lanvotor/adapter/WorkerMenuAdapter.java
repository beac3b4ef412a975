/*
 * Shows three pages, each a five-column grid of worker types cut from the shared static
 * WorkerActivity.workers list, and reports the tapped type's key to an OnSelectListener. The pages
 * take indices 0–9, 10–19 and 20–29, so that list must hold at least thirty entries before
 * binding. The click handler calls the listener directly, so setOnSelectListener must be called
 * before the user can tap.
 */
package com.lanvotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.WorkerActivity;
import com.lanvotor.listener.OnSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class WorkerMenuAdapter extends RecyclerView.Adapter<WorkerMenuAdapter.WorkerHolder> {
    private LayoutInflater mInflater;
    private Context mCtx;


    public WorkerMenuAdapter(Context ctx) {
        mInflater = LayoutInflater.from(ctx);
        mCtx = ctx;
    }

    @Override
    public int getItemCount()
    {
        // Fixed at three to match the three ranges handled in onBindViewHolder.
        return 3;
    }

    @Override
    public void onBindViewHolder(final WorkerHolder holder,final int position) {

        GridLayoutManager manager = new GridLayoutManager(mCtx,5);

        holder.recyclerView.setLayoutManager(manager);

        WorkerMenuItemAdapter adapter = null;
        if(position == 0){
            adapter = new WorkerMenuItemAdapter(R.layout.list_item_worker_page,null);
            holder.recyclerView.setAdapter(adapter);
            adapter.setNewData(WorkerActivity.workers.subList(0,10));
        }else if(position == 1){
            adapter = new WorkerMenuItemAdapter(R.layout.list_item_worker_page,null);
            holder.recyclerView.setAdapter(adapter);
            adapter.setNewData(WorkerActivity.workers.subList(10,20));
        }else if(position == 2){
            // The third page passes its slice through the constructor rather than setNewData; both
            // routes fill the adapter with ten types.
            adapter = new WorkerMenuItemAdapter(R.layout.list_item_worker_page,WorkerActivity.workers.subList(20,30));
            holder.recyclerView.setAdapter(adapter);
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position here is within the clicked page's own adapter, not the full list.
                // For example, position 3 on the second page is workers index 13.
                WorkerActivity.WrokerType wt = (WorkerActivity.WrokerType) adapter.getData().get(position);

                // Only the type's key is meaningful here; the second argument is always an empty
                // string.
                mListener.onSelect(wt.key,"");
            }
        });
    }

    private OnSelectListener mListener;

    public void setOnSelectListener(OnSelectListener listener){
        this.mListener = listener;
    }

    @Override
    public WorkerHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Each page inflates fragment_worker_page, and the holder caches its recycler_view so
        // every bind can reuse it.
        return new WorkerHolder(mInflater.inflate(R.layout.fragment_worker_page, parent, false));
    }

    public class WorkerHolder extends RecyclerView.ViewHolder
    {

        public RecyclerView recyclerView;

        public WorkerHolder(View view)
        {
            super(view);

            this.recyclerView = view.findViewById(R.id.recycler_view);


        }

    }
}
