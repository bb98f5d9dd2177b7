/*
 * One project with id, name, address and department name, plus the UserDevInfo user-device records
 * attached to it; toString includes the whole userDev list.
 */
package com.rentelin.domain;

import java.util.ArrayList;

public class ProjectInfo {
	public int id;
	public String name;
	public String address;
	public String deptname;
	public ArrayList<UserDevInfo> userDev;
	@Override
	public String toString() {
		return "ProjectInfo [id=" + id + ", name=" + name + ", address="
				+ address + ", deptname=" + deptname + ", userDev=" + userDev
				+ "]";
	}
	
	
}
