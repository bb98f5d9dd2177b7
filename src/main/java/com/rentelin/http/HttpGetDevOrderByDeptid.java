/*
 * Paged request for /Dev/getdevorderbydeptid keyed by an int deptId. The field is private, so only
 * the constructor can set it, and the no-argument form leaves it at 0.
 */
package com.rentelin.http;

public class HttpGetDevOrderByDeptid<SipInfo>
        extends BaseDataHttp<SipInfo> implements Page{

    public static final String SERVER_NAME = "/Dev/getdevorderbydeptid";
    private int deptId;

    public HttpGetDevOrderByDeptid() {
    }

    public HttpGetDevOrderByDeptid(int deptId) {
        this.deptId = deptId;
    }

    @Override
    public String toString() {
        return "HttpGetGroupMembers{" +
                "dept_id=" + deptId +
                '}';
    }

}
