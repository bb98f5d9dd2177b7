/*
 * Shows device online and offline log entries through HeaderFooterAdapter's onCreate and onBind
 * hooks. Each row has the device name, the time, a status label whose text, color and leading icon
 * follow dev_online_state, and a department line that joins dept_name and user_name and is hidden
 * when empty.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.domain.DeviceLog;

import java.util.List;

public class DeviceUserLogAdapter extends HeaderFooterAdapter<DeviceLog> {

    private final LayoutInflater mInflater;
    /**
     * These fields hold only the most recently created item view and holder; each onCreate call
     * overwrites them.
     */
    private View itemView;
    private DeviceLogHolder mDeviceLogHolder;

    public DeviceUserLogAdapter(Context mContext, List<DeviceLog> mList) {
        super(mContext, mList);
        mInflater = LayoutInflater.from(mContext);
    }

    // 渲染视图
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        itemView = mInflater.inflate(R.layout.item_device_log, null);
        mDeviceLogHolder = new DeviceLogHolder(itemView);
        return mDeviceLogHolder;
    }

    // 绑定数据
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        DeviceLog info = getDataByPosition(position);
        DeviceLogHolder deviceLogHolder = (DeviceLogHolder) holder;
        deviceLogHolder.mDeviceNameTv.setText(info.dev_name);
        deviceLogHolder.mTimeTv.setText(info.time);
        String deptName = "";
        // An empty user_name leaves dept_name alone; otherwise both are joined by a dash, e.g.
        // "Ops" and "U1" give "Ops-U1". A null dept_name with no user gives a null string, which
        // the emptiness check below hides.
        if (TextUtils.isEmpty(info.user_name)) {
            deptName = info.dept_name;
        } else {
            deptName = info.dept_name + "-" + info.user_name;
        }
        // Only state 1 counts as online; any other value is shown as offline.
        deviceLogHolder.mDeviceStatusTv.setText(info.dev_online_state == 1 ? "在线" : "离线");
        if (info.dev_online_state == 1) {
            deviceLogHolder.mDeviceStatusTv.setTextColor(mContext.getResources().getColor(R.color.topbar_background));
            // The relative setter puts the icon at the start side, left in left-to-right layouts
            // and right in right-to-left ones.
            deviceLogHolder.mDeviceStatusTv.setCompoundDrawablesRelativeWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.log_onling), null, null, null);
        } else {
            deviceLogHolder.mDeviceStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray2));
            deviceLogHolder.mDeviceStatusTv.setCompoundDrawablesRelativeWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.log_offline), null, null, null);
        }
        deviceLogHolder.mDeptNameTv.setText(deptName);
        // Visibility is set on every bind because holders are recycled, so a reused row that had a
        // department must hide the line again when the new entry has none.
        if (TextUtils.isEmpty(deptName)) {
            deviceLogHolder.mDeptNameTv.setVisibility(View.GONE);
        } else {
            deviceLogHolder.mDeptNameTv.setVisibility(View.VISIBLE);

        }
    }

    public static class DeviceLogHolder extends RecyclerView.ViewHolder {
        private TextView mDeviceNameTv;
        private TextView mTimeTv;
        private TextView mDeviceStatusTv;
        private TextView mDeptNameTv;

        public DeviceLogHolder(View itemView) {
            super(itemView);
            mDeviceNameTv = (TextView) itemView.findViewById(R.id.device_name_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.time_tv);
            mDeviceStatusTv = (TextView) itemView.findViewById(R.id.device_status_tv);
            mDeptNameTv = (TextView) itemView.findViewById(R.id.dept_name_tv);
        }
    }
}
