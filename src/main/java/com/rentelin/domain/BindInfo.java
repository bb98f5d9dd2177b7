/*
 * Holds one binding record that ties a department name and numeric id to a device name and a user
 * name, plus a bind status string, with a toString that quotes each string.
 */
package com.rentelin.domain;

public class BindInfo {
    public String dept_name;
    public int dept_id;
    public String bind_status;
    public String dev_name;
    public String user_name;

    @Override
    public String toString() {
        return "BindInfo{" +
                "dept_name='" + dept_name + '\'' +
                ", dept_id=" + dept_id +
                ", bind_status='" + bind_status + '\'' +
                ", dev_name='" + dev_name + '\'' +
                ", user_name='" + user_name + '\'' +
                '}';
    }
}
