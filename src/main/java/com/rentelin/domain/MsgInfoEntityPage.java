/*
 * One page of MsgDetailInfo results with current page, total pages, total count, start record and
 * page size, set by callers and printed by toString.
 */
package com.rentelin.domain;

import java.util.ArrayList;

public class MsgInfoEntityPage {
	public int currentPage; // 当前页
	public int totalPage; // 总页数
	public int count; // 总记录数
	public int begin; // 起始记录
	public int pageSize; // 数量
	public ArrayList<MsgDetailInfo> list; // 分页数据

	@Override
	public String toString() {
		return "MsgInfoEntityPage [currentPage=" + currentPage
				+ ", totalPage=" + totalPage + ", count=" + count + ", begin="
				+ begin + ", pageSize=" + pageSize + ", list=" + list + "]";
	}
}
