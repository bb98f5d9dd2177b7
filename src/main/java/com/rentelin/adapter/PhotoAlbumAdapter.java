/*
 * Shows one row per photo group in a RecyclerView, with the group's description, photo count and
 * cover image. The group names array fixes the row order and count, and each row looks up its file
 * list in the map by that name. Both are supplied together, at construction or through setData, so
 * each name in the array should be a key in the map. The cover is the path of the first file in
 * the group, loaded through GlideUtil.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quality.supervise.R;
import com.rentelin.dao.table.FileTable;
import com.rentelin.util.GlideUtil;

import java.util.List;
import java.util.Map;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Map<String,List<FileTable>> mGroupFileMap;
    private String[] groupNames;
    private final LayoutInflater mInflater;
    private View itemView;
    private PhotoAlbumHolder mPhotoAlbumHolder;

    public PhotoAlbumAdapter(Context con, Map<String,List<FileTable>> map,String[] groupNames){
        this.mGroupFileMap = map;
        this.groupNames = groupNames;
        mInflater = LayoutInflater.from(con);
    }
    /**
     * Replaces the map and the name array as a pair, then notifies a full data change so every
     * visible row is rebound against the new pair.
     */
    public void setData(Map<String,List<FileTable>> map,String[] groupNames){
        this.mGroupFileMap = map;
        this.groupNames = groupNames;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = mInflater.inflate(R.layout.item_photo_album,null);
        mPhotoAlbumHolder = new PhotoAlbumHolder(itemView);
        return mPhotoAlbumHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row position indexes the name array, and the name is the key into the map. For example,
        // position 2 with names {"A","B","C"} reads the list stored under "C".
        String str = groupNames[position];
        List<FileTable> list = mGroupFileMap.get(str);
        PhotoAlbumHolder photoAlbumHolder = (PhotoAlbumHolder) holder;
        // An empty group shows a blank row with the placeholder cover, as a new row does.
        if (list.size()>0){
            // The first file supplies both the group caption and the cover path, and the count is
            // the size of the whole list.
            photoAlbumHolder.mGroupNameTv.setText(list.get(0).getDescribe());
            photoAlbumHolder.mPhotoNumTv.setText(String.valueOf(list.size()));
            GlideUtil.displayImage(holder.itemView.getContext(), list.get(0).getPath(), photoAlbumHolder.mCoverIv);
        } else {
            photoAlbumHolder.mGroupNameTv.setText("");
            photoAlbumHolder.mPhotoNumTv.setText("");
            // Clearing cancels any pending Glide load on this recycled view, so a late image from
            // an earlier group cannot overwrite the placeholder.
            Glide.clear(photoAlbumHolder.mCoverIv);
            photoAlbumHolder.mCoverIv.setImageResource(R.drawable.photo_picbg);
        }

    }

    @Override
    public int getItemCount() {
        return groupNames.length;
    }

    public static class PhotoAlbumHolder extends RecyclerView.ViewHolder {

        private TextView mGroupNameTv;
        private TextView mPhotoNumTv;
        private ImageView mCoverIv;

        public PhotoAlbumHolder(View itemView) {
            super(itemView);
            mCoverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
            mGroupNameTv = (TextView) itemView.findViewById(R.id.group_name_tv);
            mPhotoNumTv = (TextView) itemView.findViewById(R.id.photo_num_tv);
        }
    }
}
