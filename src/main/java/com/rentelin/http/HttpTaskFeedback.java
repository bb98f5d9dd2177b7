/*
 * Builds the /Task/feedback request from a local feedback row and its accessory rows. The
 * constructor copies taskId, content, both dates and uid from the feedback row. It then joins the
 * accessory URLs into one comma-separated string.
 */
package com.rentelin.http;

import android.text.TextUtils;

import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.table.TASK_COMPLETE_ACCESSORY;
import com.rentelin.dao.table.TASK_FEEDBACK;

import java.util.List;

public class HttpTaskFeedback extends BaseHttp {

    public static final String SERVER_NAME = "/Task/feedback";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;

    //任务编号
    public String hash;

    //反馈编号
    public String taskId;

    //任务描述
    public String content;

    //任务截至时间
    public String completeDate;


    //配件
    public String accessory;

    /**
     * 反馈时间
     */
    public String feedbackDate;

    /**
     * 反馈者
     */
    public String uid;

    public HttpTaskFeedback(TASK_FEEDBACK feedback, List<TASK_COMPLETE_ACCESSORY> accessories) {
        this.taskId = feedback.getTaskId();
        this.content = feedback.getContent();
        this.completeDate = feedback.getCompletedate();
        this.feedbackDate = feedback.getFeedbackdate();
        this.uid = feedback.getUid();
        this.accessory = getAccessory(accessories);
    }

    /**
     * Skips null or empty URLs, so "x", null, "y" becomes "x,y," and then "x,y". The check is > 0
     * because a comma only ever follows a non-empty URL, so it never sits at index 0.
     */
    private String getAccessory(List<TASK_COMPLETE_ACCESSORY> accessories) {
        if (accessories == null
                || accessories.size() == 0) {
            return "";
        }

        StringBuilder json = new StringBuilder();

        for (TASK_COMPLETE_ACCESSORY ta : accessories) {
            if (!TextUtils.isEmpty(ta.getAccessoryUrl())) {
                json.append(ta.getAccessoryUrl()).append(",");
            }
        }

        // When every URL is empty the builder stays empty, lastIndexOf returns -1, and "" is
        // returned.
        if (json.lastIndexOf(",") > 0) {
            json.deleteCharAt(json.lastIndexOf(","));
        }

        return json.toString();
    }
}
