/*
 * Variant of the device log row in which every field except the online state is a String, so ids
 * and times are kept exactly as received. Its toString still uses the DeviceLog{ prefix and quotes
 * every value, the int state included.
 */
package com.rentelin.domain;

/**
 * 统一设备日志实体
 */
public class DeviceLog1 {
	public String id;
	public String dev_id;
	public String devState;
	public int dev_online_state;
	public String dev_name;
	public String dev_online_time;
	public String uid;
	public String dept_id;
	public String user_name;
	public String dept_name;
	public String time;

	@Override
	public String toString() {
		return "DeviceLog{" + "id='" + id + '\'' + ", dev_id='" + dev_id + '\''
				+ ", devState='" + devState + '\'' + ", dev_online_state='"
				+ dev_online_state + '\'' + ", dev_name='" + dev_name + '\''
				+ ", dev_online_time='" + dev_online_time + '\'' + ", uid='"
				+ uid + '\'' + ", dept_id='" + dept_id + '\''
				+ ", user_name='" + user_name + '\'' + ", dept_name='"
				+ dept_name + '\'' + ", time='" + time + '\'' + '}';
	}
}
