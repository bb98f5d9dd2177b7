/*
 * Holds one task: status, id, hash, content, sender, receivers, send and completion dates,
 * attachments and project, plus receive records, feedback entries and one appraisal. Status, dates
 * and ids are all strings. feedback may be absent when there is no feedback.
 */
package com.rentelin.domain;

import java.util.List;

public class TaskInfo {

    public String statu;//任务状态  0进行中，1已完成
    public String taskId;//任务ID
    public String hash;//md5 校验的
    public String content;//任务内容
    public String sendUid;//发布人uid
    public String sendname;//发布人真实姓名
    public List<TaskReceiver> receivers;//多个接收人对象
    public String sendDate;//发布时间
    public String completeDate;//完成时间
    public List<String> accessory;//附件

    public String projectName;//项目名
    public String projectId;//项目id
    public String type;//任务类型
    /**
     * Separate from receivers: each TaskReceiveInfo also carries the receive date, planned date
     * and a note.
     */
    public List<TaskReceiveInfo> receive;//多个接收任务人对象
    public List<TaskFeedbackInfo> feedback;//多个任务反馈对象，无反馈则不需要
    public TaskAppraisalInfo appraisal;//任务评论
    public String createtime;


	@Override
	public String toString() {
		return "TaskInfo [statu=" + statu + ", taskId=" + taskId + ", hash="
				+ hash + ", content=" + content + ", sendUid=" + sendUid
				+ ", sendname=" + sendname + ", receivers=" + receivers
				+ ", sendDate=" + sendDate + ", completeDate=" + completeDate
				+ ", accessory=" + accessory + ", projectName=" + projectName
				+ ", projectId=" + projectId + ", type=" + type + ", receive="
				+ receive + ", feedback=" + feedback + ", appraisal="
				+ appraisal + ", createtime=" + createtime + "]";
	}
    
}
