/*
 * Paged request for /UserGroup/getUserGroupByUid keyed by uid. The empty constructor leaves uid
 * null, and toString prints it in quotes.
 */
package com.rentelin.http;

public class HttpGetGroup<Group> extends BaseDataHttp<Group> implements Page{

    public static final String SERVER_NAME = "/UserGroup/getUserGroupByUid";
    public String uid;

    public HttpGetGroup() {
    }

    public HttpGetGroup(String uid) {
        this.uid = uid;
    }


    @Override
    public String toString() {
        return "HttpGetGroup{" +
                "uid='" + uid + '\'' +
                '}';
    }
}
