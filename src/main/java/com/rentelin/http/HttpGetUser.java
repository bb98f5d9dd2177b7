/*
 * Paged request for /UserMgr/getUserByProjectId whose only filter is projectId, set by the
 * constructor.
 */
package com.rentelin.http;

public class HttpGetUser<PersonInfoPage> extends BaseDataHttp<PersonInfoPage> implements Page {
    public static final String SERVER_NAME = "/UserMgr/getUserByProjectId";
    public String projectId;

    public HttpGetUser(String projectId) {

        this.projectId = projectId;
    }
}
