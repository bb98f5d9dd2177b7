/*
 * Callbacks for a sliding row's delete action and plain tap, by position.
 */
package com.rentelin.interf;

import android.view.View;

/**
 * 删除滑动item事件回调
 */
public interface OnSlideItemClickListener {
	public void onDeleteClick(int position);
	public void onItemClick(View v, int position);
}
