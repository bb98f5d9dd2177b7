/*
 * Feeds a list of MediaDevice entries to an Android list view, drawing the entry whose deviceId
 * equals MyMediaActivity.ALL_FILE with an all-files layout and every other entry with a device
 * layout. setSelect stores one highlighted position and redraws, and getView then colours that row
 * and swaps the open or closed folder icon. setData replaces the whole list. Each deviceId must be
 * non-null, since it is compared with equals.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.activity.MyMediaActivity;
import com.rentelin.domain.MediaDevice;
import com.rentelin.util.MyLogger;

import java.util.List;

public class FileDeviceAdapter extends android.widget.BaseAdapter {
    Context mContext;
    List<MediaDevice> mDevice;
    /**
     * -1 matches no position, so no row is highlighted until setSelect is called.
     */
    private int select = -1; //默认选中的条目

    public FileDeviceAdapter(Context context, List<MediaDevice> list) {
        this.mDevice = list;
        this.mContext = context;
    }

    public void setData(List<MediaDevice> list){
        this.mDevice=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mDevice.size();
    }

    @Override
    public Object getItem(int position) {

        return mDevice.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep the two layouts in separate recycling pools, so a convertView handed to
        // getView always carries the ViewHolder of the matching layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the all-files row and type 0 a device row, the same test getView uses to pick
        // a layout.
        return mDevice.get(position).deviceId.equals(MyMediaActivity.ALL_FILE) ? 1 : 0;
    }

    //根据位置选择变色
    public void setSelect(int i) {
        select = i;
        notifyDataSetChanged();
    }

    public int getSelect() {
        return select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHoler;
        //如果是虚拟设备，则加载所有文件布局
        MediaDevice mediaDevice = mDevice.get(position);

        if (mediaDevice.deviceId.equals(MyMediaActivity.ALL_FILE)){
            if(convertView!=null){
                mHoler = (ViewHolder) convertView.getTag();
            }
            else {
                mHoler = new ViewHolder();
                // ivIcon stays null in holders built for this layout; getView reads only tvName.
                View convertView2 = View.inflate(mContext, R.layout.activity_all_file, null);
                mHoler.tvName = (TextView) convertView2.findViewById(R.id.tv_device_name);
                convertView2.setTag(mHoler);
                convertView = convertView2;
            }
        //设备文件
        }else {
            if(convertView!=null){
                mHoler = (ViewHolder) convertView.getTag();
            }
            else {
                mHoler = new ViewHolder();
                //2.得到孩子 ，设置数据
                View convertView2 = View.inflate(mContext, R.layout.activity_my_device_item, null);
                mHoler.ivIcon = (ImageView) convertView2.findViewById(R.id.iv_device_icon);
                mHoler.tvName = (TextView) convertView2.findViewById(R.id.tv_device_name);
                convertView2.setTag(mHoler);
                convertView = convertView2;
            }
        }

        // Clears any icon left on a recycled view before the selected or unselected state is
        // applied.
        mHoler.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (position == select) {

            convertView.setBackgroundResource(R.color.topbar_background);
            // Position 0 never gets a folder icon in either state. Example: with select set to 2,
            // row 2 gets the topbar background, white text and file_open, row 1 gets a white
            // background and file_close, and row 0 only the colours.
            if(position!=0){
                mHoler.tvName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.file_open), null, null, null);
            }

            mHoler.tvName.setTextColor(mContext.getResources().getColor(R.color.white));

        } else {

            convertView.setBackgroundResource(R.color.white);
            mHoler.tvName.setTextColor(mContext.getResources().getColor(R.color.text_color1));
            if(position!=0){
                mHoler.tvName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.file_close), null, null, null);
            } 
        }
        if (mediaDevice.deviceId.equals(MyMediaActivity.ALL_FILE)){
            mHoler.tvName.setText("全部文件");
        }else {
            mHoler.tvName.setText(mDevice.get(position).deviceName);
        }

        MyLogger.hLog().i("position:"+position+"--"+mDevice.get(position));

        return convertView;
    }

    //视图持有者模式
    class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
