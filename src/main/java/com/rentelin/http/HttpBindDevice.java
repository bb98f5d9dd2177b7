/*
 * Request binding a device to a grid member at /Dev/addDevInfoToPerson, sending uid, dept_id and
 * dev_serial as query parameters. The no-arg constructor leaves all three null, so getGetUrl
 * leaves them out.
 */
package com.rentelin.http;

/**
 * 人员绑定设备
 */
public class HttpBindDevice extends BaseHttp {
    public static final String SERVER_NAME = "/Dev/addDevInfoToPerson";
    public String uid;//	网格员用户ID
    public String dept_id;//	所属网格ID
    public String dev_serial;//  设备序列号

    public HttpBindDevice() {
    }

    public HttpBindDevice(String uid, String dept_id, String dev_serial) {
        this.uid = uid;
        this.dept_id = dept_id;
        this.dev_serial = dev_serial;
    }

    @Override
    public String toString() {
        return "HttpAddDevice{" +
                "uid='" + uid + '\'' +
                ", dept_id='" + dept_id + '\'' +
                ", dev_serial='" + dev_serial + '\'' +
                '}';
    }
}
