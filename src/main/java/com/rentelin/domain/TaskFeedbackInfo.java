/*
 * Holds one feedback entry on a task: ids, author, date, text, a list of attachment strings, a
 * completion date and a hash.
 */
package com.rentelin.domain;

import java.util.ArrayList;

public class TaskFeedbackInfo {
	//反馈
	public String taskId;
	public String feedBackId;//反馈id	
	public String uid;//反馈人Id
	public String realname;//反馈人真实姓名	
	public String feedbackDate;//反馈时间
	public String content;
	public ArrayList<String> accessory;
	public String completeDate;
	public String hash;
}
