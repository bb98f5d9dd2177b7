/*
 * Describes the node a user is assigned to: user code, SIP account and password, product id, and
 * the node's id, IP, port, SIP port and name. toString prints all nine fields.
 */
package com.rentelin.domain;

/**
 * 节点结点
 *
 */
public class UserNode {
	public String userid;// 用户code

	public String sip;// sip账号

	public String spassword;// sip认证密码

	public int cid;// 产品id

	public String centerid;// 所属节点

	public String centerip;// 所属节点ip

	public int centerport;// 所属节点端口

	public int sipport;// 所属节点sip端口

	public String centername;// 所属节点名称

	@Override
	public String toString() {
		return "UserNode [userid=" + userid + ", sip=" + sip + ", spassword="
				+ spassword + ", cid=" + cid + ", centerid=" + centerid
				+ ", centerip=" + centerip + ", centerport=" + centerport
				+ ", sipport=" + sipport + ", centername=" + centername + "]";
	}

}
