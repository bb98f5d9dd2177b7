package com.rentelin.dao.table;

public class TASK_SCHEDULE_ACCESSORY {
    private Long id;
    private String taskId;
    private String accessoryUrl;
    private String accessoryLocal;

    public TASK_SCHEDULE_ACCESSORY() {
    }

    public TASK_SCHEDULE_ACCESSORY(Long id, String taskId, String accessoryUrl, String accessoryLocal) {
        this.id = id;
        this.taskId = taskId;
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
