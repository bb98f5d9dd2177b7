/*
 * Builds a device list with two row kinds: entries whose sipid is empty become section headers
 * showing dev_name, and all others become device rows. Device rows show name and user, a status
 * icon, text and hat picked from devType and status, and a play marker set by comparing sipid with
 * selectSipid. getItemViewType drives both creation and binding, so the two always agree on which
 * holder class a position gets. The inherited bind runs first on each bind, and the click listener
 * is a base-class field.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.domain.SipInfo;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter<SipInfo> {

    private LayoutInflater mInflater;
    public String selectSipid;

    /**
     * devType that selects the ptz drawables; any other or empty devType uses the hat drawables.
     */
    public static final String PTZ_TYPE = "20";
    public static final int ONLINE = 1;
    public static final int FIRST_ITEM = 0;
    public static final int ACCEPT = 1;

    /**
     * Returned by getItemViewType for entries with an empty or null sipid.
     */
    private static final int TYPE_HEAD = 101;
    private static final int TYPE_NORMAL = 100;

    public DeviceListAdapter(Context mContext, List<SipInfo> mList) {
        super(mContext, mList);
        mInflater = LayoutInflater.from(mContext);
    }

    // 渲染视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        RecyclerView.ViewHolder holder = null;
        // Any type other than TYPE_HEAD gets the device row layout and Holder.
        if (viewType != TYPE_HEAD) {
            itemView = mInflater.inflate(R.layout.item_device_list, null);
            holder = new Holder(itemView);
        } else {
            itemView = mInflater.inflate(R.layout.item_text, null);
            holder = new TextHolder(itemView);
        }
        return holder;
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SipInfo info = getDataByPosition(position);
        if (getItemViewType(position) != TYPE_HEAD) {
            Holder viewHolder = (Holder) holder;
            // An empty user_name shows dev_name alone; otherwise both are joined by a dash, e.g.
            // "D1" and "U2" give "D1-U2".
            if (TextUtils.isEmpty(info.user_name))
                viewHolder.tv_name.setText(info.dev_name);
            else
                viewHolder.tv_name.setText(info.dev_name + "-" + info.user_name);
            viewHolder.tv_is_config.setVisibility(View.GONE);
            int s = info.status;
            // Status 0 means offline and any other value online; PTZ devices get their own
            // drawables, while other and empty devTypes share the hat ones. Offline text comes
            // from a string resource, online text is a literal.
            if (!TextUtils.isEmpty(info.devType)) {
                if (PTZ_TYPE.equals(info.devType)) {
                    if (s == 0) {
                        viewHolder.iv_device_status.setImageResource(R.drawable.ptz_offline);
                        viewHolder.iv_device_status_text.setText(R.string.off_line);
                        viewHolder.iv_hat.setImageResource(R.drawable.ptz_offline);
                        setHoldeColor(mContext.getResources().getColor(R.color.black), viewHolder);
                    } else {
                        viewHolder.iv_device_status.setImageResource(R.drawable.ptz_online);
                        viewHolder.iv_device_status_text.setText("在线");
                        viewHolder.iv_hat.setImageResource(R.drawable.ptz_online);
                        setHoldeColor(mContext.getResources().getColor(R.color.blue), viewHolder);
                    }
                } else {
                    if (s == 0) {
                        viewHolder.iv_device_status.setImageResource(R.drawable.hat_offline);
                        viewHolder.iv_device_status_text.setText(R.string.off_line);
                        viewHolder.iv_hat.setImageResource(R.drawable.hat_offline);
                        setHoldeColor(mContext.getResources().getColor(R.color.black), viewHolder);
                    } else {
                        viewHolder.iv_device_status.setImageResource(R.drawable.hat_online);
                        viewHolder.iv_device_status_text.setText("在线");
                        viewHolder.iv_hat.setImageResource(R.drawable.hat_online);
                        setHoldeColor(mContext.getResources().getColor(R.color.blue), viewHolder);
                    }
                }
            } else {
                if (s == 0) {
                    viewHolder.iv_device_status.setImageResource(R.drawable.hat_offline);
                    viewHolder.iv_device_status_text.setText(R.string.off_line);
                    viewHolder.iv_hat.setImageResource(R.drawable.hat_offline);
                    setHoldeColor(mContext.getResources().getColor(R.color.black), viewHolder);
                } else {
                    viewHolder.iv_device_status.setImageResource(R.drawable.hat_online);
                    viewHolder.iv_device_status_text.setText("在线");
                    viewHolder.iv_hat.setImageResource(R.drawable.hat_online);
                    setHoldeColor(mContext.getResources().getColor(R.color.blue), viewHolder);
                }
            }
            // sipid is non-null and non-empty here because empty ids were routed to headers, so
            // equals cannot throw; a null selectSipid simply matches nothing. The marker shows
            // through the icon's selected state.
            if(info.sipid.equals(selectSipid)){
                viewHolder.iv_play_status.setSelected(true);
            }else {
                viewHolder.iv_play_status.setSelected(false);
            }
            viewHolder.iv_detail.setVisibility(View.INVISIBLE);
            viewHolder.rl_device.setOnClickListener(mOnItemClick);
            viewHolder.iv_detail.setOnClickListener(mOnItemClick);
            viewHolder.iv_set.setOnClickListener(mOnItemClick);
            viewHolder.rl_device.setOnClickListener(mOnItemClick);
            // Position kept in the tag so handlers can recover the row from the view.
            viewHolder.rl_device.setTag(position);
        } else {
            TextHolder textHolder = (TextHolder) holder;
            textHolder.tv_item_title.setText(info.dev_name);
        }
    }


    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        SipInfo device = getDataByPosition(position);
        if (TextUtils.isEmpty(device.sipid))
            type = TYPE_HEAD;
        return type;
    }

    /**
     * Only stores the id without notifying, so the play marker changes on the next bind or
     * refresh.
     */
    public void setCurrentItem(String sipid) {
        selectSipid = sipid;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        View rl_device;
        TextView tv_name;
        ImageView iv_device_status;
        TextView iv_device_status_text;
        ImageView iv_detail;
        TextView tv_is_config;
        ImageView iv_set;
        private ImageView iv_hat;
        ImageView iv_play_status;
        TextView tv_item_title,tv_weat_hat_name;

        public Holder(View itemView) {
            super(itemView);
            rl_device = itemView.findViewById(R.id.rl_device);

            tv_name = (TextView) itemView.findViewById(R.id.tv_device_name);
            tv_weat_hat_name = (TextView) itemView.findViewById(R.id.tv_wear_hat_name);

            iv_device_status = (ImageView) itemView.findViewById(R.id.iv_device_status);
            iv_device_status_text = itemView.findViewById(R.id.iv_device_status_text);
            iv_detail = (ImageView) itemView.findViewById(R.id.iv_detail);

            tv_is_config = itemView.findViewById(R.id.tv_device_is_config);
            iv_set = itemView.findViewById(R.id.iv_set);
            iv_hat = (ImageView) itemView.findViewById(R.id.iv_hat);
            iv_play_status = itemView.findViewById(R.id.iv_play_status);

        }
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextView tv_item_title;

        public TextHolder(View view) {
            super(view);
            tv_item_title = view.findViewById(R.id.tv_item_title);
        }
    }

    /**
     * Only the name text is tinted; the status text keeps its own color.
     */
    private void setHoldeColor(int color, Holder holder) {
        holder.tv_name.setTextColor(color);
    }
}
