/*
 * Paged request to the same /Task/query path as the projectid query, but filtered by uid and
 * taskId. URL joins the base URL, port 8380 and SERVER_NAME.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpGetTaskByTaskId<TaskInfo>
        extends BaseDataHttp<TaskInfo> implements Page {

    public static final String SERVER_NAME = "/Task/query";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;
    public String uid;
    public String taskId;

    public HttpGetTaskByTaskId(String uid, String taskId) {
        this.uid = uid;
        this.taskId = taskId;
    }
}
