/*
 * Shows file records as a square thumbnail grid. Each cell's image view is sized to a fraction of
 * the device width and loaded through Glide, either from the file path or from a cover field. A
 * selection mark follows the record's isSelct flag. The list given to the constructor or to
 * setDatas is read directly by position, and click and long-click listeners built on each bind
 * receive the adapter, holder, position and record.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quality.supervise.R;
import com.rentelin.dao.table.FileTable;
import com.rentelin.util.DeviceUtil;

import java.util.List;

public class CoverAdapter extends BaseAdapter<FileTable> {

    /**
     * Number of grid columns; each thumbnail edge is the device width divided by this, e.g. a
     * 1080-pixel-wide screen gives 270-pixel cells.
     */
    public static final int COLUMN = 4;

    Context mContext;
    List<FileTable> mList;
    private LayoutInflater mInflater;

    public CoverAdapter(Context context, List<FileTable> datas) {
        super(context, datas);
        this.mContext = context;
        mList = datas;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout_ attributes of the item's root, so the size
        // set on the image view in onBindViewHolder is what decides the cell size.
        View view = mInflater.inflate(R.layout.item_file_time_small, null);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CoverViewHolder coverHolder = (CoverViewHolder) holder;
        FileTable table = mList.get(position);
        // New listener objects are made on every bind so they carry this row's current position
        // and record; they are stored in inherited fields and attached to the image view at the
        // end of the bind.
        mOnBeanItemClick = new OnFileItemClick(this, holder, position, table);
        mOnBeanItemLongClick = new OnFileItemLongClick(this, holder, position, table);

        ViewGroup.LayoutParams layoutParams = coverHolder.mCoverIv.getLayoutParams();
        layoutParams.width = layoutParams.height = DeviceUtil.getWidth(mContext) / COLUMN;
        coverHolder.mCoverIv.setLayoutParams(layoutParams);
        // A path containing ".jpg" loads the file itself with the photo placeholder; anything else
        // uses recordCover when it is non-empty and falls back to the path, both with the second
        // placeholder.
        if (table.getPath().contains(".jpg")) {
            Glide.with(mContext).load(table.getPath()).crossFade().placeholder(R.drawable.photo_picbg).error(R.drawable.photo_picbg)
                    .into(coverHolder.mCoverIv);
        } else {
            if (TextUtils.isEmpty(table.getRecordCover())) {
                Glide.with(mContext).load(table.getPath()).crossFade().placeholder(R.drawable.photo_picbg2).error(R.drawable.photo_picbg2)
                        .into(coverHolder.mCoverIv);
            } else {
                Glide.with(mContext).load(table.getRecordCover()).crossFade().placeholder(R.drawable.photo_picbg2).error(R.drawable.photo_picbg2)
                        .into(coverHolder.mCoverIv);
            }
        }
        // The mark uses INVISIBLE rather than GONE, so the cell keeps the same layout whether or
        // not the item is selected.
        if (table.isSelct) {
            coverHolder.mSelectIv.setVisibility(View.VISIBLE);
        } else {
            coverHolder.mSelectIv.setVisibility(View.INVISIBLE);
        }

        coverHolder.mCoverIv.setOnClickListener(mOnBeanItemClick);
        coverHolder.mCoverIv.setOnLongClickListener(mOnBeanItemLongClick);
    }


    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * The model argument is ignored; the new list replaces the old one and the whole grid is
     * redrawn, and a null list shows no cells because getItemCount returns 0.
     */
    @Override
    public void setDatas(List<FileTable> datas, int model) {
        mList = datas;
        notifyDataSetChanged();
    }


    public class CoverViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoverIv;
       ImageView mSelectIv;
        public CoverViewHolder(View itemView) {
            super(itemView);
           mCoverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
            mSelectIv = itemView.findViewById(R.id.iv_select);


        }
    }
}
