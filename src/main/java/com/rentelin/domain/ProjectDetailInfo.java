/*
 * Serializable record of one project's full details: name, start and end times, type, a Location,
 * remaining time, the units and people involved, address, area and description. Times are kept as
 * strings, and isAttention is an int flag, not a boolean. toString prints every field.
 */
package com.rentelin.domain;

import java.io.Serializable;

public class ProjectDetailInfo implements Serializable {
	/**
	 * Fixed stream version id. Java serialization rejects a stored form whose id differs, so keep
	 * this value when fields change in a compatible way.
	 */
	private static final long serialVersionUID = -2937646579870974914L;
	public int projectId;
	public String projectName;
	public String startTime;
	public String endTime;
	public int type;
	public Location local;
	public String surplusTime;
	public String builder;// 建设单位

	public String supervistor;// 监理单位

	public String supervistorManager; // 监理负责人

	public String projectManager;// 项目经理

	public String projectLocal;// 项目地址

	public int isAttention;// 是否被关注

	public String area; // 区域

	public String constructor_dept;//施工部门
	public String design_dept;//勘探设计部门
	public String prospect_dept;//勘察部门

	public String designer;//设计者
	public String prospector;//勘查者
	public String discrible;

	@Override
	public String toString() {
		return "ProjectDetailInfo [projectId=" + projectId + ", projectName="
				+ projectName + ", startTime=" + startTime + ", endTime="
				+ endTime + ", type=" + type + ", local=" + local
				+ ", surplusTime=" + surplusTime + ", builder=" + builder
				+ ", supervistor=" + supervistor + ", supervistorManager="
				+ supervistorManager + ", projectManager=" + projectManager
				+ ", projectLocal=" + projectLocal + ", isAttention="
				+ isAttention + ", area=" + area + ", constructor_dept="
				+ constructor_dept + ", design_dept=" + design_dept + ", prospect_dept=" + prospect_dept
				+ ", designer=" + designer + ", prospector=" + prospector
				+ ", discrible=" + discrible + "]";
	}
	

}
