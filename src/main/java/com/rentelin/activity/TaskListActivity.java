/*
 * Shows the tasks of one project, taken from the intent's "projectId", in four tabs whose numbers
 * 1 to 4 match the status strings "1" to "4" stored on each task. The task list and the tab badges
 * are read from the local database through the DAO. The network is used only to download every
 * page of the project's tasks and save them, and a successful last page then re-reads the
 * database. The field shoType holds the selected tab and is shared by the click handlers, initData
 * and getTaskList, so a reload after resume or refresh keeps the same tab.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.adapter.TaskAdapter;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;
import com.rentelin.domain.TaskInfo;
import com.rentelin.http.HttpGetTask;
import com.rentelin.util.DeviceUtil;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.TaskSaveUtils;
import com.rentelin.util.ToastUtils;
import com.rentelin.util.XTUtils;
import com.rentelin.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示当前所关联的项目的所有任务
 */
public class TaskListActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Rows currently shown. getTaskList replaces it as a whole and the row click handler indexes
     * it, so it must stay the same list that was handed to the adapter.
     */
    List<TASK_SCHEDULEASSIGN> taskList;
    private RecyclerView mTaskRv;
    private TaskAdapter mTaskAdapter;
    private TextView tvTaskSend, tvTaskReceive, tvTaskFeedback, tvTaskFinish;

    /**
     * 当前项目的id
     */
    String currentProjectId = "";
    private SwipeRefreshLayout mTaskSwipeRefreshLayout;
    /**
     * Selected tab, 1 to 4 in the order of the comment below. The DAO query compares it as a
     * string against each task's status.
     */
    private int shoType = 1;
    // 1 发送 2接受 3反馈 4 评审
    private TextView tvSendNum, tvReceiveNum, tvFeedbackNum, tvReviewNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        initTop();
        // initView must run first because initData and the show methods use the tab views and the
        // adapter that it creates.
        initView();
        initData();
    }

    @Override
    protected void initTop() {
        super.initTop();
        setRightImage(R.drawable.extra);
        setLeftImage(R.drawable.back);
    }

    private void initView() {
        setTitle("任务管理");
        tvSendNum = (TextView) findViewById(R.id.tv_send_num);
        tvReceiveNum = (TextView) findViewById(R.id.tv_receive_num);
        tvFeedbackNum = (TextView) findViewById(R.id.tv_feedback_num);
        tvReviewNum = (TextView) findViewById(R.id.tv_review_num);


        mTaskSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.task_swipe_refresh_layout);
        //设置刷新时动画的颜色，可以设置4个
        mTaskSwipeRefreshLayout.setColorSchemeResources(R.color.topbar_background);
        mTaskSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mTaskRv = (RecyclerView) findViewById(R.id.rv_task);
        mTaskRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawLine(false);
        itemDecoration.setSpace(DeviceUtil.dip2px(this, 10));
        mTaskRv.addItemDecoration(itemDecoration);
        mTaskSwipeRefreshLayout.setVisibility(View.VISIBLE);

        // The adapter starts with the field's current value, and getTaskList later hands it each
        // new list.
        mTaskAdapter = new TaskAdapter(this, taskList);
        mTaskRv.setAdapter(mTaskAdapter);
        // The project id must be read before the first fetch on the next line. A missing extra
        // leaves it null, which the TextUtils.isEmpty checks treat as no project.
        currentProjectId = getIntent().getStringExtra("projectId");
        // Starts the paged server download once per creation. Later downloads come from
        // pull-to-refresh.
        getAllTask(ConstantsValues.uid, currentProjectId);
        tvTaskSend = (TextView) findViewById(R.id.tv_task_send_ck);
        tvTaskReceive = (TextView) findViewById(R.id.tv_task_receive_ck);
        tvTaskFeedback = (TextView) findViewById(R.id.tv_task_feedback_ck);
        tvTaskFinish = (TextView) findViewById(R.id.tv_task_finish_ck);
        tvTaskSend.setOnClickListener(this);
        tvTaskReceive.setOnClickListener(this);
        tvTaskFeedback.setOnClickListener(this);
        tvTaskFinish.setOnClickListener(this);
        mTaskAdapter.setOnItemClickListener(new TaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes taskList, which is the same list getTaskList gave the adapter.
                Log.e("TAG", "taskId:" + taskList.get(position).getTaskId());
                startTaskActivity(taskList.get(position).getTaskId());
            }
        });
    }

    /**
     * Badge rule: zero or negative hides the badge, 1 to 99 shows the number, and 100 or more is
     * capped. For example, 7 shows "7" and 150 shows "99+".
     */
    private void setNum(TextView tv, int num){
        String numStr = num+"" ;
        if(num<=0){
            tv.setVisibility(View.GONE);
        }else{
            tv.setVisibility(View.VISIBLE);
            if(num >= 100){
                tv.setText("99+");
            }else {
                tv.setText(numStr);
            }
        }
    }

    /**
     * 跳转到对应的task activity
     */
    private void startTaskActivity(String id) {
        Intent intent = new Intent(this, TaskShowActivity.class);
        intent.putExtra("taskId", id);
        startActivity(intent);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every return to the screen, so tasks changed elsewhere are re-read from the
        // database for the tab still held in shoType. On first start it runs again after the call
        // in onCreate.
        initData();
    }

    @Override
    protected void clickRight() {
        // Creating a task needs a linked project, so with none a toast is shown instead. Type "0"
        // opens the edit screen for a new task.
        if (TextUtils.isEmpty(currentProjectId)) {
            ToastUtils.showToast("还没有关联项目，请先关联项目");
            return;
        }
        Intent intent = new Intent(this, TaskEditActivity.class);
        intent.putExtra("type", "0");
        startActivity(intent);
    }

    /**
     * Re-selects the tab stored in shoType. A value outside 1 to 4 only updates the badges.
     */
    private void initData() {
        if (shoType == 1) {
            showSend();
        } else if (shoType == 2) {
            showReceive();

        } else if (shoType == 3) {
            showFeedback();

        } else if (shoType == 4) {
            showTaskFinish();
        }
        setAlert();
    }

    /**
     * Counts, by status string, the tasks the one-argument DAO call returns for the project id.
     * For example, statuses "1", "1" and "3" give a send badge of 2 and a feedback badge of 1, and
     * hide the other two. Statuses other than "1" to "4" are not counted.
     */
    private void setAlert(){
        List<TASK_SCHEDULEASSIGN> list = DaoSession.getInstance(this).getTASK_SCHEDULEASSIGNDao()
                .getAssignTaskByStatus(""+currentProjectId);
        int sendNum = 0;
        int receiveNum = 0;
        int FeedbackNum = 0;
        int reviewNum = 0;
        if(list!=null && list.size()>0){
            for(TASK_SCHEDULEASSIGN task : list){
                switch (task.getStatus()){
                    case "1":
                        sendNum ++;
                        break;
                    case "2":
                        receiveNum ++;
                        break;
                    case "3":
                        FeedbackNum ++;
                        break;
                    case "4":
                        reviewNum ++;
                        break;
                }
            }
        }

        setNum(tvFeedbackNum,FeedbackNum);
        setNum(tvReceiveNum,receiveNum);
        setNum(tvReviewNum,reviewNum);
        setNum(tvSendNum,sendNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so a tab reload does not run twice.
        if (XTUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_task_feedback_ck:
                showFeedback();
                break;
            case R.id.tv_task_finish_ck:
                showTaskFinish();
                break;
            case R.id.tv_task_receive_ck:
                showReceive();
                break;
            case R.id.tv_task_send_ck:
                showSend();
                break;
        }
    }

    /**
     * Each show method sets shoType first because getTaskList reads it to pick the status.
     * refreshTvBack must run before the selected icon is set, or it would overwrite that icon.
     */
    private void showSend() {
        shoType = 1;
        refreshTvBack();
        tvTaskSend.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.task_icon_assign, 0, 0);
        getTaskList();
    }

    private void showReceive() {
        shoType = 2;
        refreshTvBack();
        tvTaskReceive.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.task_icon_receive, 0, 0);
        getTaskList();
    }

    private void showFeedback() {
        shoType = 3;
        refreshTvBack();
        tvTaskFeedback.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.task_icon_feedback, 0, 0);
        getTaskList();
    }

    private void showTaskFinish() {
        shoType = 4;
        refreshTvBack();
        tvTaskFinish.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.task_icon_review, 0, 0);
        getTaskList();
    }

    /**
     * With no project, an empty list is used instead of a query. Otherwise the DAO returns the
     * tasks whose status equals the tab number, so tab 3 queries status "3".
     */
    private void getTaskList() {
        if (TextUtils.isEmpty(currentProjectId)) {
            taskList = new ArrayList<TASK_SCHEDULEASSIGN>();
        } else {
           taskList =  DaoSession.getInstance(this).getTASK_SCHEDULEASSIGNDao()
                    .getAssignTaskByStatus(""+shoType,""+currentProjectId);
        }

        MyLogger.hLog().i("taskList:" + taskList);
        mTaskAdapter.setTasks(taskList);
        mTaskAdapter.notifyDataSetChanged();
        if (taskList.size() > 0) {
            // Scrolls back to the top after a tab switch or reload, but only when there is a first
            // row to scroll to.
            mTaskRv.smoothScrollToPosition(0);
        }
    }

    /**
     * Resets all four tab icons to their unselected form, after which the caller marks one as
     * selected.
     */
    private void refreshTvBack() {
        tvTaskSend.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.task_icon_assign_un, 0, 0);
        tvTaskReceive.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.task_icon_receive_un, 0, 0);
        tvTaskFeedback.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.task_icon_feedback_un, 0, 0);
        tvTaskFinish.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.task_icon_review_un, 0, 0);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A null or empty project id is sent as an empty string.
            String proId = "";
            if (!TextUtils.isEmpty(currentProjectId)) {
                proId = currentProjectId;
            }
                getAllTask(ConstantsValues.uid,proId);
        }
    };

    /**
     * Posts one page with the given request. While pages remain, it reuses the same request object
     * for the next page, so that object's currentPage and totalPage describe the latest page
     * requested. The tasks from each page are saved through TaskSaveUtils.
     */
    private void getAllTask(HttpGetTask<TaskInfo> getTaskHttp) {
        OkHttpUtil.post(getTaskHttp, new OkHttpUtil.HttpDataCallback<TaskInfo>() {
            @Override
            public void onResponseListBean(ArrayList<TaskInfo> listBean) {
                if (listBean == null) return;

                Log.e("page","getTaskHttp.currentPage:"+getTaskHttp.currentPage+";getTaskHttp.totalPage:"+getTaskHttp.totalPage);
                MyLogger.hLog().i("list:" + listBean);
                // For example, with totalPage 3, a response for page 1 advances the request to
                // page 2 and posts again before page 1 is saved. A response at page 3 ends the
                // chain.
                if (getTaskHttp.currentPage < getTaskHttp.totalPage) {
                    getTaskHttp.setCurrentPage(++getTaskHttp.currentPage);
                    getAllTask(getTaskHttp);
                }
                TaskSaveUtils.saveTask(listBean, TaskListActivity.this);
            }

            @Override
            public void onUpdateUi(boolean flag, String msg) {
                if(flag){
                    // Only the success of the last page reloads the current tab and the badges from
                    // the database and stops the spinner. Earlier pages leave it spinning. A failed
                    // update stops it on any page.
                    if(getTaskHttp.currentPage >= getTaskHttp.totalPage){
                        getTaskList();
                        setAlert();
                        mTaskSwipeRefreshLayout.setRefreshing(false);
                    }
                }else {
                    ToastUtils.showToast(msg);
                    mTaskSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFail(String msg) {

            }

        });

    }

    private void getAllTask(String uid, String projectId){
        // Each call builds a new request, so paging starts from that request's own starting page,
        // with 10 tasks per page.
        HttpGetTask<TaskInfo> task = new HttpGetTask<TaskInfo>(uid, projectId);
        task.pageSize = 10;
        getAllTask(task);
    }

}
