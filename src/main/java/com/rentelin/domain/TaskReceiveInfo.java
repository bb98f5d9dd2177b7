package com.rentelin.domain;

/**
 * An acceptance entry, held in TaskInfo.receive.
 */
public class TaskReceiveInfo {
	//接收任务
	public String receiveSipId;
	public String recvDate;// 接收的时间
	public String receiveUid;// uid
	public String rcomment;// 任务留言
	public String realname;// 接收任务的真实姓名
	public String planDate;// 计划完成时间
}
