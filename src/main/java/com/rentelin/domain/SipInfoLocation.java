/*
 * One timestamped position reported for a SIP id, built from sip, latitude, longitude and
 * createtime. The flags active, isHisMode and isOnlyHis, and year, month and day, start as false
 * or zero. Because they are public, callers set them afterwards.
 */
package com.rentelin.domain;

public class SipInfoLocation {

	public String sip;

	public double latitude;// 纬度
	public double longitude;// 经度
	public long createtime;
	public boolean active; //false默认；true 不显示
	
	public boolean isHisMode;//true 历史模式
	public boolean isOnlyHis;//true 只显示历史
	
	public int year;
	public int month;
	public int day;
	
	public SipInfoLocation(String sip, double latitude, double longitude,
			long createtime) {
		super();
		this.sip = sip;
		this.latitude = latitude;
		this.longitude = longitude;
		this.createtime = createtime;
	}

	@Override
	public String toString() {
		return "SipInfoLocation{" +
				"sip='" + sip + '\'' +
				", latitude=" + latitude +
				", longitude=" + longitude +
				", createtime=" + createtime +
				", active=" + active +
				", isHisMode=" + isHisMode +
				", isOnlyHis=" + isOnlyHis +
				", year=" + year +
				", month=" + month +
				", day=" + day +
				'}';
	}
}
