/*
 * Backs a ListView of contacts showing name and mobile phone, with a letter header above the first
 * contact of each letter group. A row's section is the character code of the first char of its
 * sortLetters. getPositionForSection scans from the top for the first contact whose uppercased
 * first char matches that code. The header appears only where these two agree, so contacts must be
 * ordered so that each letter forms one contiguous run.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.domain.UserItem;

import java.util.List;

public class SortAdapter extends android.widget.BaseAdapter {
	private List<UserItem> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<UserItem> list) {
		this.mContext = mContext;
		this.list = list;
	}
	public void updateListView(List<UserItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public UserItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final UserItem mContent = getItem(position);
		// Each view is inflated once, and its text fields are cached in a ViewHolder on the tag so
		// recycled views can reuse it.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mail, null);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.tvHead = (TextView) convertView.findViewById(R.id.tv_head);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int section = getSectionForPosition(position);
		// For example, with sortLetters "B" the section is 66. If the first "B" contact is at
		// index 4, only row 4 shows the "B" header and the later "B" rows hide it.
		if (position == getPositionForSection(section)) {
			viewHolder.tvHead.setVisibility(View.VISIBLE);
			viewHolder.tvHead.setText(mContent.sortLetters);
		} else {
			viewHolder.tvHead.setVisibility(View.GONE);
		}

		viewHolder.tvName.setText(this.list.get(position).realName);
		viewHolder.tvPhone.setText(this.list.get(position).mobilePhone);
		return convertView;
	}

	final static class ViewHolder {
		TextView tvName;
		TextView tvPhone;
		TextView tvHead;
	}

	public int getSectionForPosition(int position) {
		return list.get(position).sortLetters.charAt(0);
	}

	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// Returns -1 when no contact's letter matches, which never equals a valid position.
		return -1;
	}

}
