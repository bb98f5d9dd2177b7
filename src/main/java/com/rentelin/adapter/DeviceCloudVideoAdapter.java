/*
 * Lists SipInfo devices for cloud video through HeaderFooterAdapter's onCreate and onBind hooks,
 * showing each name, an online hat icon, and a play marker on the device whose sipid equals the
 * one given to setSelect. The selection is held as a sipid string, with "-1" meaning none.
 * getSelectItem resolves it against the current data by a linear scan and returns null when
 * nothing matches. Click and long-click listeners come from the base class fields.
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
import com.rentelin.domain.SipInfo;
import com.rentelin.util.MyLogger;

import java.util.List;

public class DeviceCloudVideoAdapter extends HeaderFooterAdapter<SipInfo> {

    private LayoutInflater mInflater = null;
    private int select = -1;
    /**
     * Sentinel "-1" means no selection; the marker moves only when setSelect is called, since that
     * is where the redraw is requested.
     */
    private String selectSipId = "-1";
    public static final int NO_SELECTED = -1;
    public DeviceCloudVideoAdapter(Context mContext, List<SipInfo> mList) {
        super(mContext, mList);
        mInflater = LayoutInflater.from(mContext);
    }

    // 渲染视图
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_device_cloud_video,
                null);
        return new DeviceCloudVideoViewHolder(itemView);
    }

    // 绑定数据
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        DeviceCloudVideoViewHolder viewHolder = (DeviceCloudVideoViewHolder) holder;
        SipInfo info = getDataByPosition(position);
        // The play marker is set or cleared on every bind because holders are recycled, so a
        // reused row does not keep another device's marker.
        if (info != null && info.sipid != null && info.sipid.equals(selectSipId)) {
            viewHolder.playStatusIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playStatusIv.setVisibility(View.GONE);
        }
        // Status 1 shows the online hat; any other value shows the offline one.
        if (info.status == 1)
            viewHolder.statusHatIv.setImageResource(R.drawable.cloud_hat_online);
        else
            viewHolder.statusHatIv.setImageResource(R.drawable.cloud_hat_offline);

        // Logs each bound position.
        MyLogger.hLog().i("position:" + position);
        viewHolder.deviceNameTv.setText(info.dev_name);
        viewHolder.rootView.setOnClickListener(mOnItemClick);
        viewHolder.rootView.setOnLongClickListener(mOnLongItemClick);
    }

    public void setSelect(String sipId) {
        selectSipId = sipId;
        notifyDataSetChanged();
    }

    public String getSelectSipId() {
        return selectSipId;
    }

    public SipInfo getSelectItem() {
        List<SipInfo> datas = getDatas();
        // The sentinel returns null at once; otherwise the first device with a matching sipid
        // wins, e.g. two entries with id "abc" return the earlier one.
        if (selectSipId.equals("-1"))
            return null;
        for (SipInfo device : datas) {
            if (device.sipid.equals(selectSipId)) {
                return device;
            }
        }
        return null;
    }

    public static class DeviceCloudVideoViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView;
        ImageView statusHatIv;
        TextView deviceNameTv;
        ImageView playStatusIv;

        public DeviceCloudVideoViewHolder(View itemView) {
            super(itemView);
            // initViews
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            statusHatIv = (ImageView) itemView.findViewById(R.id.iv_status_hat);
            deviceNameTv = (TextView) itemView.findViewById(R.id.tv_device_name);
            playStatusIv = (ImageView) itemView.findViewById(R.id.iv_play_status);
        }
    }
}
