/*
 * Shows task assignments in a RecyclerView, one row per TASK_SCHEDULEASSIGN, with content, hash,
 * completion date, the first receiver's name, and a type icon and label. Receivers are looked up
 * through the DaoSession by task id each time a row is bound. Row clicks go to the listener set by
 * setOnItemClickListener, which receives the view and the bound position. A null task list is
 * replaced by an empty one in both the constructor and setTasks.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.TASK_RECEIVERS;
import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TASK_SCHEDULEASSIGN> tasks;
    private Context context;
    public TaskAdapter(Context context,List<TASK_SCHEDULEASSIGN> tasks){
        this.context = context;
        this.tasks = tasks == null?new ArrayList<TASK_SCHEDULEASSIGN>():tasks;
    }
    /**
     * Swaps the list without notifying RecyclerView, so the caller must trigger a refresh for rows
     * to show the new tasks.
     */
    public void setTasks(List<TASK_SCHEDULEASSIGN> tasks){
        this.tasks = tasks == null?new ArrayList<TASK_SCHEDULEASSIGN>():tasks;
    }
    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TASK_SCHEDULEASSIGN task = tasks.get(position);
        Holder holder1 = (Holder) holder;
        // A new listener is attached on each bind and captures this bind's position. The adapter's
        // listener field is read at click time, so a listener set after binding is still reached,
        // and with none set the click is ignored.
        holder1.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TaskAdapter.this.mOnItemClickListener != null){
                        TaskAdapter.this.mOnItemClickListener.onItemClick(view,position);
                }
            }
        });
        // Receivers are fetched again on every bind through the application-level DaoSession,
        // keyed by the task's id.
        List<TASK_RECEIVERS> receiveres = DaoSession.getInstance(context.getApplicationContext()).getTASK_RECEIVERSDao().getTaskReciverById(task.getTaskId());
        holder1.tvContent.setText(task.getContent());
        holder1.tvHash.setText(task.getHash());
        holder1.tvTime.setText(task.getCompletedate());
        // Only the first receiver's name is shown. With no receivers the name text is cleared.
        if(receiveres.size()>0){
            holder1.tvUserName.setText(receiveres.get(0).getRealname());
        }else{
            holder1.tvUserName.setText("");
        }
        String type = task.getTaskType();
        // Types "1", "2" and "3" select the temporary, work and urgent task icon and label. Any
        // other value sets neither, leaving whatever the row showed before.
        if("1".equals(type)){
            holder1.ivTaskType.setImageResource(R.drawable.task_type1);
            holder1.tvType.setText("临时任务");
        }else if("2".equals(type)){
            holder1.ivTaskType.setImageResource(R.drawable.task_type2);
            holder1.tvType.setText("工作任务");
        }else if("3".equals(type)){
            holder1.ivTaskType.setImageResource(R.drawable.task_type3);
            holder1.tvType.setText("紧急任务");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = View.inflate(context,R.layout.item_task_detail,null);
        RecyclerView.ViewHolder vh = new Holder(rootView);
        return vh;
    }
    public static class Holder extends RecyclerView.ViewHolder {
        TextView tvType;
        ImageView ivTaskType;
        TextView tvHash;
        TextView tvUserName;
        TextView tvTime;
        TextView tvContent;
        View rootView;
        public Holder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvHash = (TextView) rootView.findViewById(R.id.tv_task_hash);
            tvUserName = (TextView) rootView.findViewById(R.id.tv_sender);
            tvTime = (TextView) rootView.findViewById(R.id.tv_task_time);
            tvContent = (TextView) rootView.findViewById(R.id.task_assign_content);
            tvType = (TextView) rootView.findViewById(R.id.tv_task_type);
            ivTaskType = (ImageView) rootView.findViewById(R.id.iv_time_icon);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has view type 0, so all rows come from the single Holder layout.
        return 0;
    }
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    /**
     * Holds the adapter only weakly and re-checks it at click time, so a click after the adapter
     * has been collected does nothing.
     */
    private static class  OnItemClick implements  View.OnClickListener{
        WeakReference<TaskAdapter> wr;
        int position;
        public OnItemClick(TaskAdapter adapter,RecyclerView.ViewHolder holder, int p) {
              wr = new WeakReference<>(adapter);
              position = p;
        }

        @Override
        public void onClick(View view) {
             if(wr==null)return;
             TaskAdapter trSource = wr.get();
             if(trSource==null)return;
             if(trSource.mOnItemClickListener!=null){
                         trSource.mOnItemClickListener.onItemClick(view,position);
             }
        }
    }
    public interface OnItemClickListener{
        /**
         * The int passed is the row's adapter position as captured at bind time.
         */
        void onItemClick(View view, int viewHolder);
    }
    public interface OnItemLongClickListener{
        void onItemLongClick(View view, int viewHolder);
    }
}
