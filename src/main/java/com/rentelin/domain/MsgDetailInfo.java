/*
 * Notification message record with type codes, read and send status, source, title, contents and
 * times, convertible to and from a MsgTable row.
 */
package com.rentelin.domain;

import com.rentelin.dao.table.MsgTable;

public class MsgDetailInfo {//消息通知实体类
	/** 消息类型：人群状态改变 */
	public static final int NOTIFY_MSG_TYPE = 0;
	/** 消息类型：加好友请求 */
	public static final int ADD_FRIEND_MSG_TYPE = 1;
	/** 消息类型：告警信息 */
	public static final int ALARM_MSG_TYPE = 2;
	/** 消息类型：管理方系统提示信息*/
	public static final int SYSTEM_MSG_TYPE = 3;

	public static final String MSG_TYPE = "msgType";

	public String contents; //消息实体
	public String createtime; //消息的创建时间
	/**
	 * 主键id, 当为报警消息时为报警id. 当为好友请求消息时为好友的id.
	 * 当为群组变更通知时为群组的id. 当为申请加群通知时为申请加群者用户的id
	 */
	public String id;
	/**
	 * 接收状态值 0.未读消息，1.已读消息
	 */
	public int readStatus;
	/**
	 * 发送状态值 0.未发送，1.已发送，2.等待确认
	 */
	public int sentstatus;
	/**
	 * 消息来源ID
	 */
	public int source; //消息来源id
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 消息类型
	 * 0.群状态变化，1.加好友请求变化 2.告警信息 3.系统消息
	 */
	public int type;
	/**
	 * 更新时间
	 */
	public String updatetime; //更新时间

	public MsgTable conver2MsgTable() {
		// Three empty strings fill MsgTable positions this object has no data for; sentstatus and
		// updatetime are not written.
		MsgTable msgTable = new MsgTable(id, type, readStatus, source, "",
				"", "", title, contents, createtime);
		return msgTable;
	}

	/**
	 * Fills this instance in place and returns it, so the call can be chained; only type,
	 * contents, createtime, id and title are read back, so readStatus and source keep whatever
	 * this object held before, even though conver2MsgTable wrote them.
	 */
	public MsgDetailInfo msgTable2MsgDetailInfo(MsgTable p){
		this.type = p.getType();
		this.contents = p.getContents();
		this.createtime = p.getCreatetime();
		this.id = p.getId();
		this.title = p.getTitle();
		return this;
	}

	@Override
	public String toString() {
		return "MsgInfo2 [contents=" + contents + ", createtime=" + createtime
				+ ", id=" + id + ", readStatus=" + readStatus + ", sentstatus="
				+ sentstatus + ", source=" + source + ", title=" + title
				+ ", type=" + type + ", updatetime=" + updatetime + "]";
	}
}
