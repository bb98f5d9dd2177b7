package com.rentelin.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quality.supervise.R;
import com.rentelin.activity.MyBaseActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.TASK_FEEDBACK;
import com.rentelin.dao.table.TASK_RESULT;
import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;
import com.rentelin.http.HttpTaskReview;
import com.rentelin.util.DateUtils;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.ToastUtils;

import java.util.List;

/**
 * 任务评价界面. Edit mode (viewType 1) posts the sender's review of the feedback to /Task/appraise
 * and, on success, marks the task "4" and stores the TASK_RESULT. viewType 0 shows a saved
 * TASK_RESULT read-only (setReview, then showView).
 */
public class TaskReviewView extends TaskView {
    private TASK_RESULT review;
    private TextView tvReviewTime;
    private EditText etReviewContent;
    private LinearLayout llAllContent;
    private ImageView ivExpand;

    public TaskReviewView(MyBaseActivity _context, int type) {
        super(_context, type);
        setContentView(R.layout.task_review_view);
    }

    @Override
    protected void initView() {
        llAllContent = (LinearLayout) findViewById(R.id.ll_all_content);
        tvReviewTime = (TextView) findViewById(R.id.tv_review_time);
        etReviewContent = (EditText) findViewById(R.id.et_task_review_content);
        if (viewType == 0) {
            ivExpand = (ImageView) findViewById(R.id.iv_expand);
            ivExpand.setVisibility(View.VISIBLE);
            ivExpand.setOnClickListener(this);
            etReviewContent.setEnabled(false);
            etReviewContent.setMinHeight(0);
            etReviewContent.setBackground(null);
        } else {
            tvReviewTime.setText(DateUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
    }

    @Override
    protected void initData() {
    }

    public void setReview(TASK_RESULT _review) {
        review = _review;
    }

    /**
     * setReview must be called first.
     */
    public void showView() {
        tvReviewTime.setText(review.getAppraisaldate());
        etReviewContent.setText(review.getReview());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_expand:
                if (llAllContent.isShown()) {
                    viewOutAnim(llAllContent);
                } else {
                    viewInAnim(llAllContent);
                }
                break;
        }
    }

    @Override
    public void submit() {
        String content = etReviewContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("评价内容不能为空");
            return;
        }
        final TASK_RESULT result = new TASK_RESULT();
        result.setTaskId(taskId);
        result.setReview(content);
        result.setAppraisaldate(DateUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        result.setRealname(ConstantsValues.REALNAME);
        result.setUid(ConstantsValues.uid);
        // The review answers the receiver's feedback, so its author is sent as feedbackuid.
        List<TASK_FEEDBACK> feedbacks = DaoSession.getInstance(context).getTASK_FEEDBACKDao().getFeedbackTaskById(taskId);
        String feedbackUid = feedbacks.isEmpty() ? null : feedbacks.get(0).getUid();
        context.showWaitDialog();
        OkHttpUtil.post(new HttpTaskReview(result, feedbackUid), new OkHttpUtil.HttpCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.e("onResponse", "taskAppraise:" + response);
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail("服务端返回数据结构错误");
                    return;
                }
                if (jsonObject.getBooleanValue("success")) {
                    // Status "4" marks the task as reviewed.
                    List<TASK_SCHEDULEASSIGN> taskFromId = DaoSession.getInstance(context).getTASK_SCHEDULEASSIGNDao().getAssignTaskById(taskId);
                    taskFromId.get(0).setStatus("4");
                    DaoSession.getInstance(context).getTASK_SCHEDULEASSIGNDao().insertOrReplace(taskFromId.get(0));
                    DaoSession.getInstance(context).getTASK_RESULTDao().insertOrReplace(result);
                }
            }

            @Override
            public void onUpdateUi(boolean isSuccess, String info) {
                context.dismissWaitDialog();
                if (isSuccess) {
                    ToastUtils.showToast("评价成功");
                    context.finish();
                }
            }
        });
    }
}
