/*
 * Supplies three fixed picture-quality labels to a list, using the position as the item id.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quality.supervise.R;

/**
 * 画面质量切换
 */
public class FramePopAdapter extends android.widget.BaseAdapter {
	private LayoutInflater mInflater ;	
	/**
	 * Array order is the order shown in the list.
	 */
	private String[] frames = {"流畅","高清","超清"};
	
	public FramePopAdapter(Context context){
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return frames.length;
	}

	@Override
	public Object getItem(int position) {
		return frames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call without reusing convertView, then shows the label at
		// that position; positions 0 to 2 are valid.
		View view = mInflater.inflate(R.layout.frame_pop_list_item, null);
		TextView frameNameTv = (TextView)view.findViewById(R.id.tv_frame_name);
		frameNameTv.setText(frames[position]);
		return view;
	}

}
