/*
 * One page of FileEntity results with paging counters: current page, total pages, total count,
 * starting record and page size; nothing here computes them or checks them against each other.
 */
package com.rentelin.domain;

import java.util.ArrayList;

public class FileEntityPage {
    public int currentPage; // 当前页
    public int totalPage; // 总页数
    public int count; // 总记录数
    public int begin; // 起始记录
    public int pageSize; // 数量
    public ArrayList<FileEntity> list; // 分页数据

    @Override
    public String toString() {
        return "FileEntityPage [currentPage=" + currentPage + ", totalPage="
                + totalPage + ", count=" + count + ", begin=" + begin
                + ", pageSize=" + pageSize + ", list=" + list + "]";
    }
}
