package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list with an optional header row before it and footer row after it.
 * Subclasses create and bind the data rows in onCreate/onBind, which get the position in the list
 * (realPosition). Before onBind the row's mOnItemClick / mOnLongItemClick are made; they report
 * (holder, clicked view, realPosition) to the registered listeners.
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1001;
    private static final int TYPE_FOOTER = -1002;

    protected Context mContext;
    protected List<T> mData;
    protected View.OnClickListener mOnItemClick;
    protected View.OnLongClickListener mOnLongItemClick;
    protected View.OnClickListener mOnProjectClick;
    protected View.OnClickListener mOnPersonClick;
    protected BaseAdapter.OnProjectItemClickListener mOnProjectItemClickListener;
    protected BaseAdapter.OnPersonItemClickListener mOnPersonItemClickListener;
    private BaseAdapter.OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private View mHeaderView;
    private View mFooterView;

    public HeaderFooterAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int realPosition);

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return mHeaderView != null;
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

    public void setOnItemClickListener(BaseAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnProjectItemClickListener(BaseAdapter.OnProjectItemClickListener listener) {
        mOnProjectItemClickListener = listener;
    }

    public void setOnPersonItemClickListener(BaseAdapter.OnPersonItemClickListener listener) {
        mOnPersonItemClickListener = listener;
    }

    private int dataCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemCount() {
        return dataCount() + (mHeaderView != null ? 1 : 0) + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(mFooterView) {
            };
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }
        final int realPosition = mHeaderView != null ? position - 1 : position;
        mOnItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, v, realPosition);
                }
            }
        };
        mOnLongItemClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(holder, v, realPosition);
            }
        };
        onBind(holder, realPosition);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView.ViewHolder holder, View view, int realPosition);
    }
}
