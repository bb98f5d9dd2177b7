package com.rentelin.dao.table;

public class TASK_FEEDBACK {
    private Long id;
    private String taskId;
    private String feedBackId;
    private String content;
    private String completedate;
    private String feedbackdate;
    private String hash;
    private String realname;
    private String uid;

    public TASK_FEEDBACK() {
    }

    public TASK_FEEDBACK(Long id, String taskId, String feedBackId, String content, String completedate, String feedbackdate, String hash, String realname, String uid) {
        this.id = id;
        this.taskId = taskId;
        this.feedBackId = feedBackId;
        this.content = content;
        this.completedate = completedate;
        this.feedbackdate = feedbackdate;
        this.hash = hash;
        this.realname = realname;
        this.uid = uid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCompletedate() {
        return completedate;
    }

    public void setCompletedate(String completedate) {
        this.completedate = completedate;
    }

    public String getFeedbackdate() {
        return feedbackdate;
    }

    public void setFeedbackdate(String feedbackdate) {
        this.feedbackdate = feedbackdate;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
