package com.rentelin.dao.table;

public class MsgTable {
    private String id;
    private int type;
    private int readStatus;
    private int source;
    private String sender;
    private String receiver;
    private String extra;
    private String title;
    private String contents;
    private String createtime;

    public MsgTable() {
    }

    public MsgTable(String id, int type, int readStatus, int source, String sender, String receiver, String extra, String title, String contents, String createtime) {
        this.id = id;
        this.type = type;
        this.readStatus = readStatus;
        this.source = source;
        this.sender = sender;
        this.receiver = receiver;
        this.extra = extra;
        this.title = title;
        this.contents = contents;
        this.createtime = createtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
