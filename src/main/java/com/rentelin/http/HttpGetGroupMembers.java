/*
 * Paged request for /UserGroup/getUserByDeptId keyed by a private int deptId that only the
 * constructor sets. Without an argument it stays 0, which toString prints unquoted.
 */
package com.rentelin.http;

public class HttpGetGroupMembers<UserItem>
        extends BaseDataHttp<UserItem> implements Page{

    public static final String SERVER_NAME = "/UserGroup/getUserByDeptId";
    private int deptId;

    public HttpGetGroupMembers() {
    }

    public HttpGetGroupMembers(int deptId) {
        this.deptId = deptId;
    }


    @Override
    public String toString() {
        return "HttpGetGroupMembers{" +
                "deptId=" + deptId +
                '}';
    }

}
