/*
 * Binds PathItem entries to rows showing a point's name, time and speed, each with a delete icon
 * and a set icon. Rows are built in onCreateViewHolder and filled in onBindViewHolder from
 * getDataByPosition, inherited from BaseAdapter.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.domain.PathItem;

import java.util.List;

public class PathListAdapter extends BaseAdapter<PathItem> {
    private LayoutInflater mInflater;

    public PathListAdapter(Context context, List<PathItem> data) {
        super(context, data);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_pre_path, null);
        TextHolder viewHolder = new TextHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, before this row's fields are filled.
        super.onBindViewHolder(holder, position);
        PathItem item = getDataByPosition(position);
        TextHolder textHolder = (TextHolder) holder;
        textHolder.mPrePointNameTv.setText(item.preViewPointName);
        // Appends an "s" suffix, so a time of 5 shows as "5s".
        textHolder.mPrePointTimeTv.setText(item.time + "s");
        textHolder.mPrePointSpeedTv.setText(item.speed);

        // Both icons get the same inherited mOnItemClick, so a handler that must tell delete from
        // set has to do so from the clicked view.
        textHolder.mDeletePrePointIv.setOnClickListener(mOnItemClick);
        textHolder.mSetPrePointIv.setOnClickListener(mOnItemClick);
    }


    /**
     * Static, so holders keep no reference to the adapter; the view lookups run once per inflated
     * row.
     */
    static class TextHolder extends RecyclerView.ViewHolder{

        TextView mPrePointNameTv;
        TextView mPrePointTimeTv;
        TextView mPrePointSpeedTv;
        ImageView mDeletePrePointIv;
        ImageView mSetPrePointIv;


        public TextHolder(View itemView) {
            super(itemView);
            mPrePointNameTv = (TextView) itemView.findViewById(R.id.tv_pre_point_name);
            mPrePointTimeTv = (TextView) itemView.findViewById(R.id.tv_pre_point_time);
            mPrePointSpeedTv = (TextView) itemView.findViewById(R.id.tv_pre_point_speed);
            mDeletePrePointIv = (ImageView) itemView.findViewById(R.id.iv_delete_pre_point);
            mSetPrePointIv = (ImageView)itemView.findViewById(R.id.iv_set_pre_point);


        }
    }



}
