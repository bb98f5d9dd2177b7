/*
 * Lists preset points, showing each name with delete, set and use icons depending on whether the
 * point already holds data. Every icon on a row gets the same click listener inherited from
 * BaseAdapter, which must tell the icons apart. One position at a time can be marked as called:
 * setCallPosition stores it and redraws all rows, and binding tints that row light blue and swaps
 * its use icon.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.domain.PreViewPoint;

import java.util.List;


public class PrePointListAdapter extends BaseAdapter<PreViewPoint> {

    private LayoutInflater mInflater;
    /**
     * Index of the row marked as called. The value -1 matches no position, so no row is
     * highlighted until setCallPosition is called.
     */
    private int mCallPosition = -1;

    public PrePointListAdapter(Context mContext, List<PreViewPoint> mData) {
        super(mContext, mData);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View textView = mInflater.inflate(R.layout.item_pre_point, null);
        return new TextHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first, then the row is fully redrawn from the point at this
        // position.
        super.onBindViewHolder(holder, position);
        PreViewPoint point = getDataByPosition(position);
        TextHolder textHolder = (TextHolder) holder;
        textHolder.mPrePointNameTv.setText(point.preViewPointName);
        textHolder.mDeletePrePointIv.setOnClickListener(mOnItemClick);
        textHolder.mSetPrePointIv.setOnClickListener(mOnItemClick);
        textHolder.mUsePrePointIv.setOnClickListener(mOnItemClick);
        // A point with data offers delete and use and shows its name in the normal text color,
        // while an empty point offers only set and shows it in gray. Both branches set all three
        // icons, so a recycled row never keeps the other state's visibility.
        if (point.hasData) {
            textHolder.mDeletePrePointIv.setVisibility(View.VISIBLE);
            textHolder.mUsePrePointIv.setVisibility(View.VISIBLE);
            textHolder.mSetPrePointIv.setVisibility(View.GONE);
            textHolder.mPrePointNameTv.setTextColor(mContext.getResources().getColor(R.color.text_color5));
        } else {
            textHolder.mDeletePrePointIv.setVisibility(View.GONE);
            textHolder.mUsePrePointIv.setVisibility(View.GONE);
            textHolder.mSetPrePointIv.setVisibility(View.VISIBLE);
            textHolder.mPrePointNameTv.setTextColor(mContext.getResources().getColor(R.color.gray2));
        }
        // Both cases set the icon and the background. So moving the called position from 3 to 5
        // restores row 3 to white with the normal use icon on the next redraw.
        if (mCallPosition == position){
            textHolder.mUsePrePointIv.setImageResource(R.mipmap.call_preset_point);
            textHolder.mDeviceRl.setBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
        }
        else{
            textHolder.mUsePrePointIv.setImageResource(R.mipmap.use_pre_point);
            textHolder.mDeviceRl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    public void setCallPosition(int callPosition) {
        mCallPosition = callPosition;
        notifyDataSetChanged();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextView mPrePointNameTv;
        ImageView mDeletePrePointIv;
        ImageView mSetPrePointIv;
        ImageView mUsePrePointIv;
        RelativeLayout mDeviceRl;

        public TextHolder(View itemView) {
            super(itemView);
            mDeviceRl = (RelativeLayout) itemView.findViewById(R.id.rl_device);
            mPrePointNameTv = (TextView) itemView.findViewById(R.id.tv_pre_point_name);
            mDeletePrePointIv = (ImageView) itemView.findViewById(R.id.iv_delete_pre_point);
            mSetPrePointIv = (ImageView) itemView.findViewById(R.id.iv_set_pre_point);
            mUsePrePointIv = (ImageView) itemView.findViewById(R.id.iv_use_pre_point);
        }
    }
}
