/*
 * One page of ProjectSimpleInfo summaries tagged with an int type; unlike the summaries, the page
 * itself is not Serializable.
 */
package com.rentelin.domain;

import java.util.List;

public class ProjectSimpleInfoPage{

	public int type;
	public List<ProjectSimpleInfo> project;
	@Override
	public String toString() {
		return "ProjectSimpleInfoPage [type=" + type + ", project=" + project
				+ "]";
	}
	
	
}
