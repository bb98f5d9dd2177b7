/*
 * Describes one center with a string id, a numeric cid, a name, an IP and a port, plus database
 * url, driver, username and password strings and a creation time. toString prints every field, the
 * password included.
 */
package com.rentelin.domain;

public class Node {
	public String centerid;//中心id
	public int cid;
	public String centername;//中心名字
	public String centerip;//中心ip
	public int centerport;
	public String dataUrl;
	public String dataDriver;
	public String dataUsername;
	public String dataPassword;
	public String createtime;

	@Override
	public String toString() {
		return "Node [cid=" + cid + ", centerid=" + centerid + ", centername="
				+ centername + ", centerip=" + centerip + ", centerport="
				+ centerport + ", dataUrl=" + dataUrl + ", dataDriver="
				+ dataDriver + ", dataUsername=" + dataUsername
				+ ", dataPassword=" + dataPassword + ", createtime=" + createtime
				+ "]";
	}
}
