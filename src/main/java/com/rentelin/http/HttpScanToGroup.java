/*
 * Request for /UserGroup/scanAddUserGroup that adds a uid to the group given by deptId. Both
 * values can be set through the constructor or assigned after using the empty one.
 */
package com.rentelin.http;

public class HttpScanToGroup extends BaseHttp {

    public static final String SERVER_NAME = "/UserGroup/scanAddUserGroup";
    public String uid;//用户ID
    public String deptId;//部门ID


    public HttpScanToGroup() {
    }

    public HttpScanToGroup(String uid, String deptId) {
        this.uid = uid;
        this.deptId = deptId;
    }

    @Override
    public String toString() {
        return "HttpScanToGroup{" +
                "uid='" + uid + '\'' +
                ", deptId='" + deptId + '\'' +
                '}';
    }
}
