/*
 * Paged request for /Dev/getDevInfoByDeptId keyed by a private int dept_id that only the
 * constructor can set. The no-argument constructor leaves it at 0.
 */
package com.rentelin.http;

public class HttpGetGroupDevices<SipInfo>
        extends BaseDataHttp<SipInfo> implements Page{

    public static final String SERVER_NAME = "/Dev/getDevInfoByDeptId";
    private int dept_id;

    public HttpGetGroupDevices() {
    }

    public HttpGetGroupDevices(int dept_id) {
        this.dept_id = dept_id;
    }


    @Override
    public String toString() {
        return "HttpGetGroupMembers{" +
                "dept_id=" + dept_id +
                '}';
    }

}
