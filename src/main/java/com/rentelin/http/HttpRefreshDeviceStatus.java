/*
 * Request for /OperateLog/refreshDeviceStatus for one deptId. The empty constructor leaves deptId
 * null, which toString prints as 'null'.
 */
package com.rentelin.http;

public class HttpRefreshDeviceStatus extends BaseHttp {

    public static final String SERVER_NAME = "/OperateLog/refreshDeviceStatus";
    public String deptId;


    public HttpRefreshDeviceStatus() {
    }

    public HttpRefreshDeviceStatus(String deptId) {
        this.deptId = deptId;
    }

    @Override
    public String toString() {
        return "HttpRefreshDeviceStatus{" +
                ", deptId='" + deptId + '\'' +
                '}';
    }
}
