/*
 * Wraps one page of CommonMsgTable rows in a list, which toString labels list rather than data.
 */
package com.rentelin.domain;

import com.rentelin.dao.table.CommonMsgTable;

import java.util.ArrayList;

/**
 * 公告消息分页查询的数据
 **/

public class CommonMsgInfoEntityPage {
    public ArrayList<CommonMsgTable> data;

    @Override
    public String toString() {
        return "CommonMsgInfoEntityPage [list=" + data + "]";
    }
}
