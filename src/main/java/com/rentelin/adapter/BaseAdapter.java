package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentelin.dao.table.FileTable;
import com.rentelin.domain.Person;
import com.rentelin.domain.ProjectSimpleInfo;

import java.util.List;

/**
 * RecyclerView adapter over a list. onBindViewHolder (subclasses call super first) makes
 * mOnItemClick for the row, which reports (holder, clicked view, position) to the
 * OnItemClickListener. Subclasses build mOnBeanItemClick / mOnBeanItemLongClick from
 * OnFileItemClick / OnFileItemLongClick, which report the row's FileTable.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    protected View.OnClickListener mOnItemClick;
    protected View.OnClickListener mOnBeanItemClick;
    protected View.OnLongClickListener mOnBeanItemLongClick;
    private OnItemClickListener mOnItemClickListener;
    private OnBeanItemClickListener mOnBeanItemClickListener;
    private OnBeanItemLongClickListener mOnBeanItemLongClickListener;

    public BaseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public T getDataByPosition(int position) {
        return mData.get(position);
    }

    /**
     * Replaces the list (kept by reference) and redraws every row. model is not used.
     */
    public void setDatas(List<T> data, int model) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mOnItemClick = new OnItemClick(this, holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnBeanItemClickListener(OnBeanItemClickListener listener) {
        mOnBeanItemClickListener = listener;
    }

    public void setOnBeanItemLongClickListener(OnBeanItemLongClickListener listener) {
        mOnBeanItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View view, int position);
    }

    public interface OnBeanItemClickListener {
        void onBeanItemClick(RecyclerView.ViewHolder holder, View view, int position, FileTable bean);
    }

    public interface OnBeanItemLongClickListener {
        boolean onBeanItemLongClick(RecyclerView.ViewHolder holder, View view, int position, FileTable bean);
    }

    public interface OnProjectItemClickListener {
        void onProjectItemClick(RecyclerView.ViewHolder holder, View view, int position, ProjectSimpleInfo project);
    }

    public interface OnPersonItemClickListener {
        void onPersonItemClick(RecyclerView.ViewHolder holder, View view, int position, Person person);
    }

    private static class OnItemClick implements View.OnClickListener {
        private final BaseAdapter<?> adapter;
        private final RecyclerView.ViewHolder holder;
        private final int position;

        OnItemClick(BaseAdapter<?> adapter, RecyclerView.ViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (adapter.mOnItemClickListener != null) {
                adapter.mOnItemClickListener.onItemClick(holder, v, position);
            }
        }
    }

    public static class OnFileItemClick implements View.OnClickListener {
        private final BaseAdapter<?> adapter;
        private final RecyclerView.ViewHolder holder;
        private final int position;
        private final FileTable bean;

        public OnFileItemClick(BaseAdapter<?> adapter, RecyclerView.ViewHolder holder, int position, FileTable bean) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (adapter.mOnBeanItemClickListener != null) {
                adapter.mOnBeanItemClickListener.onBeanItemClick(holder, v, position, bean);
            }
        }
    }

    public static class OnFileItemLongClick implements View.OnLongClickListener {
        private final BaseAdapter<?> adapter;
        private final RecyclerView.ViewHolder holder;
        private final int position;
        private final FileTable bean;

        public OnFileItemLongClick(BaseAdapter<?> adapter, RecyclerView.ViewHolder holder, int position, FileTable bean) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
            this.bean = bean;
        }

        @Override
        public boolean onLongClick(View v) {
            return adapter.mOnBeanItemLongClickListener != null
                    && adapter.mOnBeanItemLongClickListener.onBeanItemLongClick(holder, v, position, bean);
        }
    }

    public static class OnProjectClick implements View.OnClickListener {
        private final HeaderFooterAdapter<?> adapter;
        private final RecyclerView.ViewHolder holder;
        private final int position;
        private final ProjectSimpleInfo project;

        public OnProjectClick(HeaderFooterAdapter<?> adapter, RecyclerView.ViewHolder holder, int position, ProjectSimpleInfo project) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
            this.project = project;
        }

        @Override
        public void onClick(View v) {
            if (adapter.mOnProjectItemClickListener != null) {
                adapter.mOnProjectItemClickListener.onProjectItemClick(holder, v, position, project);
            }
        }
    }

    public static class OnPersonClick implements View.OnClickListener {
        private final HeaderFooterAdapter<?> adapter;
        private final RecyclerView.ViewHolder holder;
        private final int position;
        private final Person person;

        public OnPersonClick(HeaderFooterAdapter<?> adapter, RecyclerView.ViewHolder holder, int position, Person person) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
            this.person = person;
        }

        @Override
        public void onClick(View v) {
            if (adapter.mOnPersonItemClickListener != null) {
                adapter.mOnPersonItemClickListener.onPersonItemClick(holder, v, position, person);
            }
        }
    }
}
