package com.rentelin.dao.table;

public class TASK_RECEIVE {
    private Long id;
    private String taskId;
    private String planDate;
    private String rcomment;
    private String realname;
    private String receiveSipId;
    private String receiveUid;
    private String recvDate;

    public TASK_RECEIVE() {
    }

    public TASK_RECEIVE(Long id, String taskId, String planDate, String rcomment, String realname, String receiveSipId, String receiveUid, String recvDate) {
        this.id = id;
        this.taskId = taskId;
        this.planDate = planDate;
        this.rcomment = rcomment;
        this.realname = realname;
        this.receiveSipId = receiveSipId;
        this.receiveUid = receiveUid;
        this.recvDate = recvDate;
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

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getRcomment() {
        return rcomment;
    }

    public void setRcomment(String rcomment) {
        this.rcomment = rcomment;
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

    public String getRecvDate() {
        return recvDate;
    }

    public void setRecvDate(String recvDate) {
        this.recvDate = recvDate;
    }
}
