/*
 * Serializable position with an index counter and two latitude and longitude pairs, one plain and
 * one labelled gps; toString prints all five.
 */
package com.rentelin.domain;

import java.io.Serializable;

public class Location implements Serializable {
	/**
	 * A fixed serial id keeps previously serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -7502282915847435720L;
	/**
	 * 多媒体计数，接口规定长度为2个字节，当取值大于65535时，重新开始计数，当长度为0时计数也为0
	 */
	public int index;
	public double latitude;//纬度
	public double longitude;//经度
	public double gps_latitude;
	public double gps_longitude;

	@Override
	public String toString() {
		return "Location [index=" + index + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", gps_latitude=" + gps_latitude
				+ ", gps_longitude=" + gps_longitude + "]";
	}
}
