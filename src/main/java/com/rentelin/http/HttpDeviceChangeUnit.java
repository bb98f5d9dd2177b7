/*
 * Holds the request values for the /Dev/addDevInfoToChangeUnit endpoint in four public strings:
 * dept_id, dev_serial, dev_id and dev_name. Callers either use the empty constructor and set the
 * fields directly, or pass all four values at once. toString prints each value in single quotes.
 */
package com.rentelin.http;

public class HttpDeviceChangeUnit extends BaseHttp {
    public static final String SERVER_NAME = "/Dev/addDevInfoToChangeUnit";
    public String dept_id;
    public String dev_serial;
    public String dev_id;
    public String dev_name;

    public HttpDeviceChangeUnit() {
    }

    @Override
    public String toString() {
        return "HttpDeviceChangeUnit{" +
                "dept_id='" + dept_id + '\'' +
                ", dev_serial='" + dev_serial + '\'' +
                ", dev_id='" + dev_id + '\'' +
                ", dev_name='" + dev_name + '\'' +
                '}';
    }

    public HttpDeviceChangeUnit(String dept_id, String dev_serial, String dev_id, String dev_name) {
        this.dept_id = dept_id;
        this.dev_serial = dev_serial;
        this.dev_id = dev_id;
        this.dev_name = dev_name;
    }
}
