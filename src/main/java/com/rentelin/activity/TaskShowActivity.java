/*
 * Shows one task's full history as a vertical stack of views, one block per stage, built from
 * records in the local database. The task id comes from the "taskId" extra. When that is empty,
 * onResume uses "notiftyTaskId" instead, and the task is first fetched from the server and saved
 * before it is shown. Status strings "1" to "4" are stages reached in order: getData loads only
 * the records of the stages reached, and viewInitData adds blocks for those same stages and stops
 * at the current one, so both must keep the same status checks. The label of the top right button
 * depends on the stage and on whether the current user sent the task.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quality.supervise.R;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.TASK_COMPLETE_ACCESSORY;
import com.rentelin.dao.table.TASK_FEEDBACK;
import com.rentelin.dao.table.TASK_RECEIVE;
import com.rentelin.dao.table.TASK_RECEIVERS;
import com.rentelin.dao.table.TASK_RESULT;
import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;
import com.rentelin.dao.table.TASK_SCHEDULE_ACCESSORY;
import com.rentelin.domain.TaskInfo;
import com.rentelin.http.HttpGetTaskByTaskId;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.TaskSaveUtils;
import com.rentelin.view.TaskAddView;
import com.rentelin.view.TaskFeedBackView;
import com.rentelin.view.TaskReceiveView;
import com.rentelin.view.TaskReviewView;

import java.util.ArrayList;
import java.util.List;

public class TaskShowActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * 对应的task
     */
    private TASK_SCHEDULEASSIGN taskAssign;
    /**
     * 对应的task附件
     */
    private List<TASK_SCHEDULE_ACCESSORY> taskAssignAccessoryList;
    /**
     * 对应的task的接受者
     */
    private List<TASK_RECEIVERS> receiversList;
    /**
     * 对应的接收记录
     */
    private List<TASK_RECEIVE> taskReceiveList;
    /**
     * 接受人的反馈
     */
    private List<TASK_FEEDBACK> feedbackList;
    /**
     * 任务反馈的附件
     */
    private List<TASK_COMPLETE_ACCESSORY> feedbackAccessList;

    /**
     * 对应的结果评审列表
     */
    private List<TASK_RESULT> resultList;

    private LinearLayout llTaskContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_edit);
        initTop();
        setLeftImage(R.drawable.back);
        initView();
        initData();
    }

    /**
     * Reloads from the database and rebuilds the views only when the updated id equals the id of
     * the task shown.
     */
    protected void onReceiveTaskUpdate(String taskId) {
        if (this.taskId.equals(taskId)) {
            getData();
            viewInitData();
        }
    }
    /**
     * Fetches this task from the server by id, 10 records per page. Only the first response is
     * saved, because no further pages are requested here.
     */
    private void getAllTaskByTaskId(String uid, String taskId){
        HttpGetTaskByTaskId<TaskInfo> task = new HttpGetTaskByTaskId<TaskInfo>(uid, taskId);
        task.pageSize = 10;
        getAllTaskById(task);
    }
    private void getAllTaskById(HttpGetTaskByTaskId<TaskInfo> getTaskHttp) {
        OkHttpUtil.post(getTaskHttp, new OkHttpUtil.HttpDataCallback<TaskInfo>() {
            @Override
            public void onResponseListBean(ArrayList<TaskInfo> listBean) {
                if (listBean == null) return;

                // The task is saved first so that the database reload after a successful update
                // can find it.
                TaskSaveUtils.saveTask(listBean, TaskShowActivity.this);
            }

            @Override
            public void onUpdateUi(boolean flag, String msg) {
                if(flag){
                    getData();
                    viewInitData();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    private void initView() {
        setTitle("任务详情");
        llTaskContent = (LinearLayout) findViewById(R.id.ll_edit_content);
    }

    /**
     * Set in onCreate from the "taskId" extra. onResume falls back to "notiftyTaskId" when it is
     * empty.
     */
    private String taskId;

    private void initData() {
        taskId = getIntent().getStringExtra("taskId");
    }

    /**
     * 获取所有相关消息
     */
    private void getData() {
        List<TASK_SCHEDULEASSIGN> list = DaoSession.getInstance(TaskShowActivity.this)
                .getTASK_SCHEDULEASSIGNDao().getAssignTaskById(taskId);

        // With no matching task, every field keeps its previous value. On a first load taskAssign
        // therefore stays null, and viewInitData then shows nothing.
        if(list==null || list.size()==0){
            return;
        }
        taskAssign = list.get(0);
        taskAssignAccessoryList = DaoSession.getInstance(TaskShowActivity.this)
                .getTASK_SCHEDULE_ACCESSORYDao().getAccessoryByTaskId(taskId);
        receiversList = DaoSession.getInstance(TaskShowActivity.this)
                .getTASK_RECEIVERSDao().getTaskReciverById(taskId);
        // Each stage check returns before the next stage's tables are queried. For example, status
        // "2" loads the task, its attachments, its receivers and its receive records, but no
        // feedback or results.
        if(taskAssign.getStatus().equals("1")){
            // 未接收
            return;
        }
        taskReceiveList = DaoSession.getInstance(TaskShowActivity.this)
                .getTASK_RECEIVEDao().getReceiveById(taskId);

        if(taskAssign.getStatus().equals("2")){
            // 未反馈
            return;
        }
        feedbackList = DaoSession.getInstance(TaskShowActivity.this)
                .getTASK_FEEDBACKDao().getFeedbackTaskById(taskId);
        feedbackAccessList = DaoSession.getInstance(TaskShowActivity.this)
                .getTASK_COMPLETE_ACCESSORYDao().getFeedbackAssecById(taskId);
        if(taskAssign.getStatus().equals("3")){
            // 未评价
            return;
        }
        resultList = DaoSession.getInstance(TaskShowActivity.this)
                .getTASK_RESULTDao().getResultTaskById(taskId);

    }

    /**
     * 界面数据初始化
     */
    private void viewInitData() {
        // The container is cleared first because this runs on every resume and update. Without it,
        // new blocks would be added below the old ones.
        llTaskContent.removeAllViews();
        if (taskAssign == null) {
            return;
        }
        String status = taskAssign.getStatus();
        TaskAddView taskAddView = new TaskAddView(TaskShowActivity.this,0);
        taskAddView.setAssign(taskAssign);
        taskAddView.setAccess(taskAssignAccessoryList);
        // Only the first receiver is passed to the header block.
        taskAddView.setReceiver(receiversList.get(0));
        taskAddView.showView();
        llTaskContent.addView(taskAddView);

        // 未接收
        if(status.equals("1")){

            // Before the task is received, only a user who did not send it gets the "接收" action,
            // and the sender gets no right button.
            if(!isSender()) {
                setRightText("接收");
            }else {
                setRightText(null);
            }
            return;
        }
        for (TASK_RECEIVE task_receive : taskReceiveList) {
            TaskReceiveView taskReceiveView = new TaskReceiveView(TaskShowActivity.this, 0);
            taskReceiveView.setReceive(task_receive);
            taskReceiveView.showView();
            llTaskContent.addView(taskReceiveView);

        }
        // 未反馈
        if(status.equals("2")){

            if(!isSender()) {
                setRightText("反馈");
            }else {
                setRightText(null);
            }
            return;
        }

        // Each feedback block is given the whole feedback attachment list.
        for (TASK_FEEDBACK TaskFeedback : feedbackList) {
            TaskFeedBackView taskFeedBackView = new TaskFeedBackView(TaskShowActivity.this, 0);
            taskFeedBackView.setAccess(feedbackAccessList);
            taskFeedBackView.setFeedback(TaskFeedback);
            taskFeedBackView.showView();
            llTaskContent.addView(taskFeedBackView);
        }

        // 未评价
        if(status.equals("3")){

            // Unlike the earlier stages, only the sender gets the "评价" action here.
            if(isSender()) {
                setRightText("评价");
            }else {
                setRightText(null);
            }
            return;
        }
        // Any status other than "1" to "3" reaches this point, which shows the result blocks and
        // no action button.
        setRightText(null);

        for (TASK_RESULT task_result : resultList) {
            TaskReviewView reviewView = new TaskReviewView(TaskShowActivity.this, 0);
            reviewView.setReview(task_result);
            reviewView.showView();
            llTaskContent.addView(reviewView);
        }
    }

    /**判断当前用户是否为发送者
     */
    private boolean isSender(){
        // Exact string match of the task's sendids value against the logged-in uid.
        if(taskAssign.getSendids().equals(ConstantsValues.uid)){
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void clickRight() {
        Intent intent = new Intent(this,TaskEditActivity.class);
        // The task's current status is passed as the edit type, so the edit screen opens the
        // action for this stage, while the list screen passes "0" for a new task.
        intent.putExtra("type",taskAssign.getStatus());
        intent.putExtra("taskId",taskAssign.getTaskId());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already read "taskId". If it is empty, the screen was opened with
        // "notiftyTaskId", so the task is fetched from the server and shown once the update
        // succeeds. Otherwise the stored task is re-read on each resume.
        if(TextUtils.isEmpty(taskId)){
            taskId = getIntent().getStringExtra("notiftyTaskId");
            if(!TextUtils.isEmpty(taskId)){
                getAllTaskByTaskId(ConstantsValues.uid,taskId);
            }
        }else {
            getData();
            viewInitData();
        }
    }
}
