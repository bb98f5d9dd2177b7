/*
 * Paged request for /Task/query filtered by uid and projectid. URL is built once from the platform
 * base URL, port 8380 and SERVER_NAME.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpGetTask<TaskInfo>
        extends BaseDataHttp<TaskInfo> implements Page {

    public static final String SERVER_NAME = "/Task/query";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;
    public String uid;
    public String projectid;

    public HttpGetTask(String uid, String projectid) {
        this.uid = uid;
        this.projectid = projectid;
    }
}
