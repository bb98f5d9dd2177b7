/*
 * Shows and collects a task's receipt: a planned completion date and a receive comment. In
 * read-only mode (viewType 0), the fields are locked and showView fills them from the object given
 * to setReceive, which must be set first. Otherwise the date label starts at today. The date
 * dialog updates pickDate and the label only for an accepted pick. submit validates the label,
 * pickDate and comment before posting a TASK_RECEIVE record. When the server reports success, the
 * local task row and receive table are updated; on success the activity closes.
 */
package com.rentelin.view;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quality.supervise.R;
import com.rentelin.activity.MyBaseActivity;
import com.rentelin.base.XTApplication;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.TASK_RECEIVE;
import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;
import com.rentelin.http.HttpTaskReceive;
import com.rentelin.util.DateUtils;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.TimeUtils;
import com.rentelin.util.ToastUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 任务接收界面
 */

public class TaskReceiveView extends TaskView{
    private TASK_RECEIVE receive;
    private TextView tvCompleteTime;
    private EditText etReceiveContent;
    private LinearLayout llAllContent;
    private ImageView ivExpand;

    public TaskReceiveView(MyBaseActivity _context, int type) {
        super(_context, type);

        setContentView(R.layout.task_receive_view);
    }

    @Override
    protected void initView() {

        llAllContent=(LinearLayout) findViewById(R.id.ll_all_content);
        tvCompleteTime=(TextView) findViewById(R.id.tv_plan_time);
        etReceiveContent=(EditText) findViewById(R.id.et_task_receive_content);

        tvCompleteTime.setOnClickListener(this);
        etReceiveContent.setOnClickListener(this);
        // viewType 0 is read-only: no date picking, no editing the comment.
        if(viewType==0){
            ivExpand=(ImageView) findViewById(R.id.iv_expand);
            ivExpand.setVisibility(View.VISIBLE);
            ivExpand.setOnClickListener(this);
            tvCompleteTime.setClickable(false);
            etReceiveContent.setEnabled(false);
            etReceiveContent.setMinHeight(0);
            etReceiveContent.setBackground(null);
        }else{
            String nowDate = DateUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd");
            // Prefilling today lets submit pass the date check without the dialog ever opening,
            // since pickDate also starts at now.
            tvCompleteTime.setText(nowDate);
        }
    }

    public void setReceive(TASK_RECEIVE _receive){
        receive=_receive;
    }

    public void showView(){
        // receive must be set beforehand; a null value throws NullPointerException here.
        tvCompleteTime.setText(receive.getPlanDate());
        etReceiveContent.setText(receive.getRcomment());
    }

    @Override
    protected void initData() {
        // today first, so the default plan date (now) is never before it.
        today= Calendar.getInstance();
        pickDate= Calendar.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_plan_time:
                chooseDate();
                break;
            case R.id.iv_expand:
                if(llAllContent.isShown()){
                    viewOutAnim(llAllContent);
                }else{
                    viewInAnim(llAllContent);
                }
                break;
        }
    }

    private Calendar pickDate;
    private Calendar today;

    private void chooseDate() {
        DatePickerDialog dialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The pick is applied only while the picker view is shown.
                        if(view.isShown()){
                            // The pick is checked on a copy; pickDate only takes an accepted date.
                            Calendar picked = (Calendar) pickDate.clone();
                            picked.set(Calendar.YEAR,	year);
                            picked.set(Calendar.MONTH,monthOfYear);
                            picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            Log.e("data",year+"_"+monthOfYear+"_"+dayOfMonth);
                            if(picked.before(today)){
                                ToastUtils.showToast("任务完成时间不得早于当前日期");
                            }else {
                                pickDate = picked;
                                // Builds yyyy-MM-dd with zero padding; for example, monthOfYear 0
                                // and dayOfMonth 9 give a string ending in "-01-09".
                                planDate =year+"-";
                                int m=monthOfYear+1;
                                if(m<10){
                                    planDate +="0";
                                }
                                planDate +=m+"-";
                                if(dayOfMonth<10){
                                    planDate +="0";
                                }
                                planDate +=dayOfMonth;
                                tvCompleteTime.setText(planDate);
                            }

                        }
                    }

                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }


    private String planDate;



    @Override
    public void submit() {
        String recvComment = etReceiveContent.getText().toString();
        // The plan date is read back from the label, so it is either the prefilled today or the
        // last accepted pick.
        String curTime = tvCompleteTime.getText().toString();
        String uid = ConstantsValues.uid;
        if (!TextUtils.isEmpty(curTime) &&
                curTime.startsWith("2")) {
            // Checks run in order: the label, then pickDate against today, then the comment. Only
            // the first failure shows a toast, and nothing is posted.
            if(pickDate.before(today)){
                ToastUtils.showToast("选择完成日期不得早于当前日期");
            }else if (TextUtils.isEmpty(recvComment)) {
                ToastUtils.showToast("接收意见不能为空");
            }else {
                String recvDate= DateUtils.getTime(today);
                final TASK_RECEIVE rec = new TASK_RECEIVE();
                rec.setPlanDate(curTime);
                rec.setRcomment(recvComment);
                rec.setRealname(ConstantsValues.REALNAME);
                rec.setReceiveUid(uid);
                rec.setRecvDate(recvDate);
                rec.setTaskId(taskId);
                // This second setRecvDate replaces the value formatted from today two lines
                // earlier.
                rec.setRecvDate(TimeUtils.getCurrentDate());
                final HttpTaskReceive taskReceive = new HttpTaskReceive(rec);
                context.showWaitDialog();
                OkHttpUtil.post(taskReceive, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Log.e("onResponse", "taskAssign:" + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSON.parseObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFail("服务端返回数据结构错误");
                            return;
                        }
                        boolean success = jsonObject.getBooleanValue("success");
                        if(success){
                            // This needs at least one local row for taskId; an empty result makes
                            // get(0) throw IndexOutOfBoundsException.
                            List<TASK_SCHEDULEASSIGN> taskFromId = DaoSession.getInstance(context).getTASK_SCHEDULEASSIGNDao().getAssignTaskById(taskId);
                            taskFromId.get(0).setStatus("2");
                            DaoSession.getInstance(context).getTASK_SCHEDULEASSIGNDao().insertOrReplace(taskFromId.get(0));
                            DaoSession.getInstance(context).getTASK_RECEIVEDao().insertOrReplace(rec);
                        }
                    }

                    @Override
                    public void onFail(String info) {
                        super.onFail(info);
                    }

                    @Override
                    public void onUpdateUi(boolean isSuccess, String info) {
                        // The dialog is dismissed in every outcome, but the activity is finished
                        // only when isSuccess is true.
                        context.dismissWaitDialog();
                        if(isSuccess){
                            ToastUtils.showToast("提交成功");
                            context.finish();
                        }
                    }
                });
            }
        } else {
            ToastUtils.showToast("请选择计划完成日期");
        }
    }
}
