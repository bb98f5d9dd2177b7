/*
 * Groups ProjectInfo entries under one department, given by rid and name; toString prints the
 * nested list as well.
 */
package com.rentelin.domain;

import java.util.ArrayList;

public class ProjectDeviceInfoByDept {
	public int rid;
	public String name;
	public ArrayList<ProjectInfo> list;
	@Override
	public String toString() {
		return "ProjectDeviceInfoByDept [rid=" + rid + ", name=" + name
				+ ", list=" + list + "]";
	}
	
}
