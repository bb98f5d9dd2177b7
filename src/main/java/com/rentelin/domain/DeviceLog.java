/*
 * Bean for one device log row: numeric row and device ids, an online state with a long online
 * time, the owning department's id and name, device and user names, and a display time string.
 * Every field is public and also has a getter and setter pair named after its snake_case field,
 * such as getDev_id.
 */
package com.rentelin.domain;

/**
 * 统一设备日志实体
 */
public class DeviceLog {
    public int id;
    public int dev_id;
    public int dev_online_state;
    /**
     * Typed as Object, so whatever value is assigned is kept as is; code reading it must check the
     * runtime type before casting.
     */
    public Object devState;
    /**
     * Kept as a long, while time below is a String; toString prints both raw without any
     * formatting.
     */
    public long dev_online_time;
    /**
     * Also Object-typed, unlike the int ids beside it, so it may hold a number, a string or null
     * depending on what was assigned.
     */
    public Object uid;
    public int dept_id;
    public String dev_name;
    public String user_name;
    public String dept_name;
    public String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDev_id() {
        return dev_id;
    }

    public void setDev_id(int dev_id) {
        this.dev_id = dev_id;
    }

    public int getDev_online_state() {
        return dev_online_state;
    }

    public void setDev_online_state(int dev_online_state) {
        this.dev_online_state = dev_online_state;
    }

    public Object getDevState() {
        return devState;
    }

    public void setDevState(Object devState) {
        this.devState = devState;
    }

    public long getDev_online_time() {
        return dev_online_time;
    }

    public void setDev_online_time(long dev_online_time) {
        this.dev_online_time = dev_online_time;
    }

    public Object getUid() {
        return uid;
    }

    public void setUid(Object uid) {
        this.uid = uid;
    }

    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Numbers are printed bare and only the four String fields are quoted; devState and uid print
     * through their own toString, or as null.
     */
    @Override
    public String toString() {
        return "DeviceLog{" +
                "id=" + id +
                ", dev_id=" + dev_id +
                ", dev_online_state=" + dev_online_state +
                ", devState=" + devState +
                ", dev_online_time=" + dev_online_time +
                ", uid=" + uid +
                ", dept_id=" + dept_id +
                ", dev_name='" + dev_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", dept_name='" + dept_name + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
