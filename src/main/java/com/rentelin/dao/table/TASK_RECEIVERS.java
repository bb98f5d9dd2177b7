package com.rentelin.dao.table;

public class TASK_RECEIVERS {
    private Long id;
    private String taskId;
    private String realname;
    private String receiveSipId;
    private String receiveUid;

    public TASK_RECEIVERS() {
    }

    public TASK_RECEIVERS(Long id, String taskId, String realname, String receiveSipId, String receiveUid) {
        this.id = id;
        this.taskId = taskId;
        this.realname = realname;
        this.receiveSipId = receiveSipId;
        this.receiveUid = receiveUid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getReceiveSipId() {
        return receiveSipId;
    }

    public void setReceiveSipId(String receiveSipId) {
        this.receiveSipId = receiveSipId;
    }

    public String getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(String receiveUid) {
        this.receiveUid = receiveUid;
    }
}
