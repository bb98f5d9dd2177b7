/*
 * Builds the /Task/assign request from local task rows. The assignment row supplies most fields,
 * the receivers row supplies the receiver uid, and the accessory rows are folded into one
 * comma-separated string of URLs. URL is fixed at class load from the platform base URL, port 8380
 * and SERVER_NAME.
 */
package com.rentelin.http;

import android.text.TextUtils;

import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.table.TASK_RECEIVERS;
import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;
import com.rentelin.dao.table.TASK_SCHEDULE_ACCESSORY;

import java.util.List;

public class HttpTaskAssign extends BaseHttp {

    public static final String SERVER_NAME = "/Task/assign";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;

    //任务编号
    public String hash;

    //任务描述
    public String content;

    //发送者
    public String senduid;

    //递送者
    public String receiveUid;

    //任务截至时间
    public String completeDate;


    //配件
    public String accessory;

    /**
     * 项目ID
     */
    public String projectId;

    //任务类型
    public String type;

    //任务制定时间
    public String sendDate;

    public HttpTaskAssign(TASK_SCHEDULEASSIGN assign, TASK_RECEIVERS receivers,
                          List<TASK_SCHEDULE_ACCESSORY> accessories) {
        this.hash = assign.getHash();
        this.content = assign.getContent();
        // Appending "" turns the sender and receiver values into strings; a null reference would
        // become the text "null".
        this.senduid = assign.getSendids() + "";
        this.receiveUid = receivers.getReceiveUid() + "";
        this.completeDate = assign.getCompletedate();
        this.accessory = getAccessory(accessories);
        this.projectId = assign.getProjectId();
        this.type = assign.getTaskType();
        this.sendDate = assign.getSenddate();
    }

    /**
     * Joins the non-empty accessory URLs with commas. For example, "a", "", "b" first builds
     * "a,b,", and the trailing comma is then removed to give "a,b". A null or empty list, or one
     * holding only empty URLs, gives "".
     */
    private String getAccessory(List<TASK_SCHEDULE_ACCESSORY> accessories) {
        if (accessories == null
                || accessories.size() == 0) {
            return "";
        }

        StringBuilder json = new StringBuilder();

        for (TASK_SCHEDULE_ACCESSORY ta : accessories) {
            if (!TextUtils.isEmpty(ta.getAccessoryUrl())) {
                json.append(ta.getAccessoryUrl()).append(",");
            }
        }

        if (json.lastIndexOf(",") > 0) {
            json.deleteCharAt(json.lastIndexOf(","));
        }

        return json.toString();
    }
}
