package com.rentelin.domain;

// 返回地址
public class UpDateURL {
	//提供升级url
	public String upgradeURL;

}
