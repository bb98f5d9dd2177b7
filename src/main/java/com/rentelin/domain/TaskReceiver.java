/*
 * Minimal task receiver with SIP id, uid and real name, without the dates and note kept in
 * TaskReceiveInfo.
 */
package com.rentelin.domain;

public class TaskReceiver {
	//接收任务
	public String receiveSipId;
	public String receiveUid;// uid
	public String realname;// 接收任务的真实姓名
}
