/*
 * Builds the /Task/appraise request from a local result row, which supplies taskId, the review
 * text, the appraisal date and the reviewer uid. URL is fixed from the base URL, port 8380 and
 * SERVER_NAME.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.table.TASK_RESULT;

public class HttpTaskReview extends BaseHttp {

    public static final String SERVER_NAME = "/Task/appraise";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;

    //被评论反馈任务编号
    public String taskId;
    //评论内容
    public String review;
    //评论时间
    public String appraiseDate;

    //评论者
    public String uid;

    //谁反馈的
    public String feedbackuid;

    public HttpTaskReview(TASK_RESULT result, String fuid) {
        // feedbackuid comes from the separate argument, not from the result row.
        this.feedbackuid = fuid;
        this.taskId = result.getTaskId();
        this.review = result.getReview();
        this.appraiseDate = result.getAppraisaldate();
        this.uid = result.getUid();
    }
}
