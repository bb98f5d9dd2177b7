/*
 * Paged request for /Dev/queryDevUserRecordByPage filtered by dev_id, dept_id and time, all set
 * only by the one constructor.
 */
package com.rentelin.http;

public class HttpGetDeviceLog<DeviceLog> extends BaseDataHttp<DeviceLog> implements Page {

    public static final String SERVER_NAME = "/Dev/queryDevUserRecordByPage";
    public String dev_id;
    public String dept_id;
    public String time;

    public HttpGetDeviceLog(String dev_id, String dept_id, String time) {
        this.dev_id = dev_id;
        this.dept_id = dept_id;
        this.time = time;
    }

    /**
     * Each field is wrapped in single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "HttpGetDeviceLog{" +
                "dev_id='" + dev_id + '\'' +
                ", dept_id='" + dept_id + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
