/*
 * Group invite message with inviter, group id, content, message id and sender id, all strings;
 * toString prints each one quoted.
 */
package com.rentelin.domain;

public class InviteInfo {//邀请加群消息
	/** 邀请入群者ID */
	public String inviter;
	/** 群ID */
	public String deptId;
	/** 邀请消息内容 */
	public String content;
	public String messageid;
	public String senduserid;

	@Override
	public String toString() {
		return "InviteInfo{" + "inviter='" + inviter + '\'' + ", deptId='"
				+ deptId + '\'' + ", content='" + content + '\''
				+ ", messageid='" + messageid + '\'' + ", senduserid='"
				+ senduserid + '\'' + '}';
	}
}
