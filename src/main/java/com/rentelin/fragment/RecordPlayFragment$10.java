/*
 * Handles the cloud playback date query for one month. It collects the day of each returned entry
 * whose hasFile is true and passes those days, with the month, to the date picker. A null list
 * leaves the picker untouched.
 */
package com.rentelin.fragment;

import android.util.Log;

import com.rentelin.domain.HasCloudFile;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.view.SublimePickerFragment;

import java.util.ArrayList;

//获取云回看日期信息
class RecordPlayFragment$10 extends OkHttpUtil.HttpDataCallback<HasCloudFile> {

		final SublimePickerFragment pickerFrag;

		final int month;

		RecordPlayFragment$10(RecordPlayFragment fragment, SublimePickerFragment pickerFrag, int month) {
			this.pickerFrag = pickerFrag;
			this.month = month;
		}

		@Override
		public void onResponseListBean(ArrayList<HasCloudFile> hasCloudFiles) {
			MyLogger.hLog().i("Callback onResponseListBean111"+hasCloudFiles);
			Log.i("test","Callback onResponseListBean"+hasCloudFiles);
			if(hasCloudFiles != null){
				ArrayList<Integer> hasFileDays = new ArrayList<>();
				for(HasCloudFile file: hasCloudFiles){
					if(file.hasFile){
						hasFileDays.add(file.day);
					}
				}
				pickerFrag.setNoticeDays(month ,hasFileDays);
			}
		}
	}
