/*
 * Binds project names into rows of a header/footer-capable list, with an optional follow icon.
 * HeaderFooterAdapter drives onCreate and onBind. Each bind builds a fresh
 * BaseAdapter.OnProjectClick carrying this adapter, the holder, the position and the project, and
 * sets it on the name text. setType picks the mode before rows are bound.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.domain.ProjectSimpleInfo;
import com.rentelin.util.MyLogger;

import java.util.List;

public class SmallChooseProjectAdapter extends HeaderFooterAdapter<ProjectSimpleInfo> {
    private LayoutInflater mInflater;
    public static final int FIRST_ITEM = 0;

    public SmallChooseProjectAdapter(Context mContext, List<ProjectSimpleInfo> mData) {
        super(mContext,mData);
        mInflater = LayoutInflater.from(mContext);
    }
    /**
     * Starts at FIRST_ITEM (0), which is not ONLINE, so the follow icon stays hidden until
     * setType(ONLINE) is called. ACCEPT has the same value 1 and shows the icon too.
     */
    private int type=FIRST_ITEM;
    public void setType(int type) {
        this.type = type;
    }
    public static final  int ONLINE=1;
       public static final int ACCEPT=1;
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_choose_project_item_s,null);
        return new SmallProjectViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        SmallProjectViewHolder projectHolder = (SmallProjectViewHolder) holder;
        ProjectSimpleInfo projectSimpleInfo = getDataByPosition(position);
        MyLogger.hLog().i("position:"+position);
        // The listener is stored in the inherited field and rebuilt on every bind, so it holds
        // this row's current position and item.
        mOnProjectClick = new BaseAdapter.OnProjectClick(this,projectHolder,position,projectSimpleInfo);
        projectHolder.projectNameTv.setText(projectSimpleInfo.projectName);
        if(type==ONLINE){
            projectHolder.ivFocus.setVisibility(View.VISIBLE);
            // In ONLINE mode, isAttention 1 shows the selected follow icon and any other value
            // shows the add icon.
            if (projectSimpleInfo.isAttention==1) {
                projectHolder.ivFocus.setImageResource(R.drawable.icon_foucs_select);
            } else {
                projectHolder.ivFocus.setImageResource(R.drawable.icon_foucs_add);
            }
        }else {
          projectHolder.ivFocus.setVisibility(View.GONE);
        }
        projectHolder.projectNameTv.setOnClickListener(mOnProjectClick);

    }

    public static class SmallProjectViewHolder extends RecyclerView.ViewHolder{
        TextView projectNameTv;
        ImageView ivFocus;
        public SmallProjectViewHolder(View itemView) {
            super(itemView);
            projectNameTv = (TextView) itemView.findViewById(R.id.project_name_tv);
            ivFocus = (ImageView) itemView.findViewById(R.id.iv_foucs_icon);
        }
    }
}
