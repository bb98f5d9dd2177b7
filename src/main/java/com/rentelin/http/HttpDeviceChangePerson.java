/*
 * Request moving a device to another grid member at /Dev/addDevInfoToChangePerson. It carries the
 * same uid, dept_id and dev_serial fields as the bind request; with the no-arg constructor all
 * three stay null and getGetUrl leaves them out of the query.
 */
package com.rentelin.http;

/**
 * 设备转移到其他人员上
 */

public class HttpDeviceChangePerson extends BaseHttp {
    public static final String SERVER_NAME = "/Dev/addDevInfoToChangePerson";
    public String uid;//	网格员用户ID
    public String dept_id;//	所属网格ID
    public String dev_serial;//  设备序列号

    public HttpDeviceChangePerson() {
    }

    public HttpDeviceChangePerson(String uid, String dept_id, String dev_serial) {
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
