/*
 * Paged request for /Project/getProjectMsg keyed by uid, which the only constructor requires.
 */
package com.rentelin.http;

public class HttpGetProject<ProjectSimpleInfoPage> extends BaseDataHttp<ProjectSimpleInfoPage> implements Page {
    public static final String SERVER_NAME = "/Project/getProjectMsg";
    public String uid;

    public HttpGetProject(String uid) {
        this.uid = uid;
    }
}
