/*
 * Renders a list of SipInfo devices, one row each, marking the device whose sipid matches the one
 * passed to setSelect and tinting text and hat icon by online status. Row taps go through a
 * per-bind OnItemClick that holds the adapter weakly, drops rapid repeats and forwards the view
 * and position to the registered OnItemClickListener. Long presses read the position back from the
 * row's tag and go to OnItemLongClickListener. The gear icon's visibility follows showConfig,
 * which setShowConfig changes without redrawing.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.domain.SipInfo;
import com.rentelin.util.XTUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnLongClickListener {

    private OnItemClick mOnItemClick;
    private List<SipInfo> devices;
    /**
     * Device shown as selected; rows are compared with it by sipid only, so another SipInfo
     * instance with the same id still counts as selected.
     */
    private SipInfo seleceDevice;
    private Context context;
    /**
     * Only view type ever returned, so every row is created and bound as a Holder.
     */
    private static final int TYPE_NORMAL = 100;
    public boolean showConfig = true;

    private OnItemClickListener mOnItemClickListener = null;//声明接口对象
    private OnItemLongClickListener mOnItemLongClickListener = null;

    public void setShowConfig(boolean showConfig) {
        this.showConfig = showConfig;
    }

    /**
     * The list is kept by reference and read directly by position; it is not replaced when null,
     * unlike in setDevices.
     */
    public DeviceAdapter(Context context, List<SipInfo> list) {
        this.context = context;
        this.devices = list;
    }

    /**
     * A null list is swapped for an empty one so getItemCount can call size(); nothing is notified
     * here, so the rows only change on the next refresh.
     */
    public void setDevices(ArrayList<SipInfo> datas) {
        this.devices = datas;
        if (devices == null)
            this.devices = new ArrayList<SipInfo>();
    }

    public void setSelect(SipInfo select) {
        this.seleceDevice = select;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    //2.对控件做操作，渲染数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // One listener per bind captures this row's position and is shared by the row, detail icon
        // and gear icon, so the registered listener tells them apart by the view argument.
        mOnItemClick = new OnItemClick(this, viewHolder, position);
        final SipInfo device = devices.get(position);
        getItemViewType(position);
        Holder holder = (Holder) viewHolder;

        holder.tv_name.setText(device.dev_name);
        // The date is the current time at bind, not a value from the device, formatted as
        // two-digit year, month, day, then hour, minute, second around a dash.
        Time time = new Time();
        time.setToNow();
        holder.tv_date.setText("日期:" + time.format("%y%m%d-%H%M%S"));
        // This GONE is overridden further down, where showConfig decides the gear icon's
        // visibility.
        holder.iv_set.setVisibility(View.GONE);

        holder.tv_is_config.setVisibility(View.GONE);
        // A null selection or an empty selected sipid marks no row.
        if (seleceDevice != null && !TextUtils.isEmpty(seleceDevice.sipid) && seleceDevice.sipid.equals(device.sipid)) {
            holder.iv_play_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_play_select.setVisibility(View.GONE);
        }
        // Status 0 means offline, with black text and the offline hat; any other value, e.g. 1 or
        // 2, is drawn as online in blue.
        int s = device.status;
        if (s == 0) {
            holder.iv_hat.setImageResource(R.drawable.hat_device_offline);
            setHoldeColor(context.getResources().getColor(R.color.black), holder);
        } else {
            holder.iv_hat.setImageResource(R.drawable.hat_device);
            setHoldeColor(context.getResources().getColor(R.color.blue), holder);
        }

        if (showConfig) {
            holder.iv_set.setVisibility(View.VISIBLE);
        } else {
            holder.iv_set.setVisibility(View.GONE);
        }
        // The detail icon is always hidden, though it still gets the click listener.
        holder.iv_detail.setVisibility(View.INVISIBLE);
        holder.rl_device.setOnClickListener(mOnItemClick);
        holder.iv_detail.setOnClickListener(mOnItemClick);
        holder.iv_set.setOnClickListener(mOnItemClick);

        // The position is stored in the tag so the shared onLongClick handler can tell which row
        // was pressed.
        holder.rl_device.setTag(position);
        holder.rl_device.setOnLongClickListener(this);
    }

    private void setHoldeColor(int color, Holder holder) {
        holder.tv_name.setTextColor(color);
        holder.tv_date.setTextColor(color);
        holder.iv_device_status_text.setTextColor(color);
    }

    //3.创建viewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_device, null);
        return new Holder(view);
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextView tv_item_title;

        public TextHolder(View view) {
            super(view);
            tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {//注册接口
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemClickListener) {//注册接口
        this.mOnItemLongClickListener = onItemClickListener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {//判断接口对象是否为空
            mOnItemLongClickListener.onItemLongClick(v, (Integer) v.getTag());
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        View rl_device;
        TextView tv_item_title;

        TextView tv_name;
        TextView tv_date;
        ImageView iv_hat;

        ImageView iv_device_status;
        TextView iv_device_status_text;
        ImageView iv_detail;
        TextView tv_is_config;
        ImageView iv_set;
        ImageView iv_play_select;

        public Holder(View view) {
            super(view);
            rl_device = view.findViewById(R.id.rl_device);

            tv_name = view.findViewById(R.id.tv_device_name);
            tv_date = view.findViewById(R.id.tv_device_date);
            iv_hat = view.findViewById(R.id.iv_hat);

            iv_device_status = view.findViewById(R.id.iv_device_status);
            iv_device_status_text = view.findViewById(R.id.iv_device_status_text);
            iv_detail = view.findViewById(R.id.iv_detail);

            tv_is_config = view.findViewById(R.id.tv_device_is_config);
            iv_set = view.findViewById(R.id.iv_set);
            iv_play_select = view.findViewById(R.id.iv_play_select);
        }
    }


    /**
     * Static and holding the adapter through a WeakReference, so views carrying this listener do
     * not keep the adapter reachable.
     */
    private static class OnItemClick implements View.OnClickListener {
        WeakReference<DeviceAdapter> wr;
        int position;

        public OnItemClick(DeviceAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
            wr = new WeakReference<>(adapter);
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A tap that XTUtils.isFastClick reports as too soon after the previous one is
            // ignored.
            if (XTUtils.isFastClick())
                return;
            if (wr == null)
                return;
            DeviceAdapter adapter = wr.get();
            if (adapter == null)
                return;

            if (adapter.mOnItemClickListener != null) {//判断接口对象是否为空
                adapter.mOnItemClickListener.onItemClick(v, position);
            }
        }

    }

    /**
     * 定义内部接口
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * 定义内部接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
