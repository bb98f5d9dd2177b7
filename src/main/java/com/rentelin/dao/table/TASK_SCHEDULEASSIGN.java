package com.rentelin.dao.table;

public class TASK_SCHEDULEASSIGN {
    private Long id;
    private String taskId;
    private String hash;
    private String content;
    private String sendids;
    private String sendname;
    private String senddate;
    private String completedate;
    private String status;
    private String projectId;
    private String projectName;
    private String taskType;
    private String createtime;

    public TASK_SCHEDULEASSIGN() {
    }

    public TASK_SCHEDULEASSIGN(Long id, String taskId, String hash, String content, String sendids, String sendname, String senddate, String completedate, String status, String projectId, String projectName, String taskType, String createtime) {
        this.id = id;
        this.taskId = taskId;
        this.hash = hash;
        this.content = content;
        this.sendids = sendids;
        this.sendname = sendname;
        this.senddate = senddate;
        this.completedate = completedate;
        this.status = status;
        this.projectId = projectId;
        this.projectName = projectName;
        this.taskType = taskType;
        this.createtime = createtime;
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

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendids() {
        return sendids;
    }

    public void setSendids(String sendids) {
        this.sendids = sendids;
    }

    public String getSendname() {
        return sendname;
    }

    public void setSendname(String sendname) {
        this.sendname = sendname;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public String getCompletedate() {
        return completedate;
    }

    public void setCompletedate(String completedate) {
        this.completedate = completedate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
