package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list. Subclasses create and bind the rows in onCreate/onBind, which
 * get the position in the list (realPosition). No header or footer row is set here.
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    // Nothing registers a row listener, so these stay null.
    protected View.OnClickListener mOnItemClick;
    protected View.OnLongClickListener mOnLongItemClick;
    protected View.OnClickListener mOnProjectClick;
    protected View.OnClickListener mOnPersonClick;
    protected BaseAdapter.OnProjectItemClickListener mOnProjectItemClickListener;
    protected BaseAdapter.OnPersonItemClickListener mOnPersonItemClickListener;

    public HeaderFooterAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int realPosition);

    public boolean hasHeader() {
        return false;
    }

    public T getDataByPosition(int realPosition) {
        return mData.get(realPosition);
    }

    public List<T> getDatas() {
        return mData;
    }

    /**
     * Replaces the list (kept by reference) and redraws every row. model is not used.
     */
    public void setDatas(List<T> data, int model) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnProjectItemClickListener(BaseAdapter.OnProjectItemClickListener listener) {
        mOnProjectItemClickListener = listener;
    }

    public void setOnPersonItemClickListener(BaseAdapter.OnPersonItemClickListener listener) {
        mOnPersonItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBind(holder, position);
    }
}
