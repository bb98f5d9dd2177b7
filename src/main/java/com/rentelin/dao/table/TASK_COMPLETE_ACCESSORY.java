package com.rentelin.dao.table;

public class TASK_COMPLETE_ACCESSORY {
    private Long id;
    private String taskId;
    private String feedBackId;
    private String accessoryUrl;
    private String accessoryLocal;

    public TASK_COMPLETE_ACCESSORY() {
    }

    public TASK_COMPLETE_ACCESSORY(Long id, String taskId, String feedBackId, String accessoryUrl, String accessoryLocal) {
        this.id = id;
        this.taskId = taskId;
        this.feedBackId = feedBackId;
        this.accessoryUrl = accessoryUrl;
        this.accessoryLocal = accessoryLocal;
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

    public String getFeedBackId() {
        return feedBackId;
    }

    public void setFeedBackId(String feedBackId) {
        this.feedBackId = feedBackId;
    }

    public String getAccessoryUrl() {
        return accessoryUrl;
    }

    public void setAccessoryUrl(String accessoryUrl) {
        this.accessoryUrl = accessoryUrl;
    }

    public String getAccessoryLocal() {
        return accessoryLocal;
    }

    public void setAccessoryLocal(String accessoryLocal) {
        this.accessoryLocal = accessoryLocal;
    }
}
