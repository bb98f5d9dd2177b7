package com.rentelin.domain;

/**
 * 位置上传的数据
 *
 */
public class LocationUpload {
	/**
	 * Coordinates are strings here, unlike the doubles in Location.
	 */
	public String longitude;//经度
	public String latitude;//纬度
	public int index;//多媒体计数，接口规定长度为2个字节，当取值大于65535时，重新开始计数，当长度为0时计数也为0

}
