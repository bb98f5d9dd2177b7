/*
 * Request adding a device to a unit at /Dev/addDevInfoToUnit, read from SERVER_NAME by BaseHttp;
 * getGetUrl sends dept_id and dev_serial as query parameters and skips either when null or empty.
 */
package com.rentelin.http;

/**
 * 项目添加设备
 */
public class HttpAddDevice extends BaseHttp {
    public static final String SERVER_NAME = "/Dev/addDevInfoToUnit";
    public String dept_id;//	项目单位ID
    public String dev_serial;//  设备序列号

    public HttpAddDevice() {
    }

    public HttpAddDevice( String dept_id, String dev_serial) {
        this.dept_id = dept_id;
        this.dev_serial = dev_serial;
    }

    @Override
    public String toString() {
        return "HttpAddDevice{" +
                ", dept_id='" + dept_id + '\'' +
                ", dev_serial='" + dev_serial + '\'' +
                '}';
    }
}
