package com.rentelin.domain;

/**
 * One appraisal per task, referenced from TaskInfo.appraisal.
 */
public class TaskAppraisalInfo {
	// 评价
	public String taskId;// 任务code
	public String appraiseDate;// 评价时间
	public String uid;// 评价人id
	public String realname;// 评价人真实姓名
	public String review;// 评价内容
	public String hash;
}
