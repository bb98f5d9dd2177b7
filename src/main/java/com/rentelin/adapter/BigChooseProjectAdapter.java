/*
 * Shows project groups as rows, each holding a vertical nested list driven by its own small
 * adapter. onCreate inflates a row, whose holder builds the small adapter with the current static
 * focusType. The adapter then hands that small adapter the item click listener and records it in
 * mSmallAdapters, so setFocus can refresh every nested list at once. onBind sizes the nested list
 * to its project count and passes it the group's projects. setOnProjectItemClickListener and
 * setFocusType take effect only for rows created after the call.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.adapter.decoration.DividerDecoration;
import com.rentelin.domain.ProjectSimpleInfoPage;
import com.rentelin.util.DeviceUtil;
import com.rentelin.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class BigChooseProjectAdapter extends HeaderFooterAdapter<ProjectSimpleInfoPage> {
    /**
     * Not used by this adapter; each row keeps its own small adapter.
     */
    static SmallChooseProjectAdapter mSmallChooseProjectAdapter;
    private BaseAdapter.OnProjectItemClickListener mOnProjectItemClickListener;
    /**
     * Gets one entry per holder created in onCreate, so setFocus reaches every row built so far.
     */
    private final List<SmallChooseProjectAdapter> mSmallAdapters = new ArrayList<>();
    /**
     * Static, so it is shared by all instances. The holder constructor reads it once, so a change
     * reaches only holders built afterwards, and this adapter's constructor resets it to 0.
     */
    private static int focusType =0;
    public static void setFocusType(int fType){
        focusType = fType;
    }
    private LayoutInflater mInflater;

    public BigChooseProjectAdapter(Context mContext, List<ProjectSimpleInfoPage> mDatas) {
        super(mContext, mDatas);
        focusType = 0;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        final View view = mInflater.inflate(R.layout.activity_choose_project_item_b, null);
        ProjectBigViewHolder holder = new ProjectBigViewHolder(view);
        // The cast holds because the holder constructor installs a SmallChooseProjectAdapter on
        // this list.
        SmallChooseProjectAdapter smallAdapter = (SmallChooseProjectAdapter) holder.mSmallRecyclerView.getAdapter();
        smallAdapter.setOnProjectItemClickListener(mOnProjectItemClickListener);
        mSmallAdapters.add(smallAdapter);
        return holder;
    }


    /**
     * Asks every nested list built so far to rebind its rows.
     */
    public void setFocus(){
        for (SmallChooseProjectAdapter smallAdapter : mSmallAdapters){
            smallAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void setOnProjectItemClickListener(BaseAdapter.OnProjectItemClickListener mOnProjectItemClickListener) {
        // Handed to each small adapter when its holder is built, so set it
        // before the list creates rows.
        this.mOnProjectItemClickListener = mOnProjectItemClickListener;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition) {
        final ProjectBigViewHolder holder = (ProjectBigViewHolder) viewHolder;

        final ProjectSimpleInfoPage personInfoPage = getDataByPosition(realPosition);
        MyLogger.hLog().i("position:" + realPosition);


        ViewGroup.LayoutParams  lp = holder.mSmallRecyclerView.getLayoutParams();
        // Gives a fixed 50 dip per project so the nested list can show every row without
        // scrolling. For example, 3 projects give 150 dip, which is then converted to pixels.
        int dip = personInfoPage.project.size() * 50;

        lp.height = DeviceUtil.dip2px(mContext,dip);

        // The layout params are reassigned so the new height is applied to a recycled row.
        holder.mSmallRecyclerView.setLayoutParams(lp);
        ((SmallChooseProjectAdapter) holder.mSmallRecyclerView.getAdapter()).setDatas(personInfoPage.project,-101);

        holder.mProjectTypeNameTv.setOnClickListener(mOnItemClick);

    }

    public static class ProjectBigViewHolder extends RecyclerView.ViewHolder {
        TextView mProjectTypeNameTv;
        RecyclerView mSmallRecyclerView;



        public ProjectBigViewHolder(View view) {
            super(view);

            mProjectTypeNameTv = view.findViewById(R.id.project_type_name_tv);
            mSmallRecyclerView = view.findViewById(R.id.small_recycler_view);

            //设置分割线
            DividerDecoration divider = new DividerDecoration();
            divider.setSpacing(DeviceUtil.dip2px(view.getContext(), 2));
            divider.setColor(view.getContext().getResources().getColor(R.color.line_color));
            mSmallRecyclerView.addItemDecoration(divider);
            mSmallRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // Starts empty; onBind fills it for each group bound to this holder.
            SmallChooseProjectAdapter smallAdapter = new SmallChooseProjectAdapter(view.getContext(),new ArrayList<>());
            smallAdapter.setType(focusType);

            mSmallRecyclerView.setAdapter(smallAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(),LinearLayoutManager.VERTICAL, false);
            mSmallRecyclerView.setLayoutManager(linearLayoutManager);
        }

    }
}
