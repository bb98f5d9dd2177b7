/*
 * Message preview holding a type, unread count, first message text and display time, built from
 * either a MsgTable or a CommonMsgTable row.
 */
package com.rentelin.domain;

import com.rentelin.dao.table.CommonMsgTable;
import com.rentelin.dao.table.MsgTable;

/**
 * 消息的预览
 */
public class MsgInfoPreview {

    public int type;
    public int unReadCount;
    /**
     * 如果是数据库的消息
     */
    public String firstMessage;
    /**
     * 显示时的时间
     */
    public String time;

    public MsgInfoPreview() {

    }

    /**
     * A MsgTable row supplies no time here, so time stays null, unlike the CommonMsgTable path;
     * unReadCount stays 0 in both.
     */
    public MsgInfoPreview(MsgTable p) {
        this.type = p.getType();
        this.firstMessage = p.getContents();
    }

    public MsgInfoPreview(CommonMsgTable p) {
        this.type = p.getType();
        this.firstMessage = p.getContent();
        this.time = p.getSendtime();
    }


    @Override
    public String toString() {
        return "MsgInfoPreview [type=" + type + ", unReadCount=" + unReadCount
                + ", firstMessage=" + firstMessage + "]";
    }

}
