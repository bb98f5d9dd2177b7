package com.rentelin.dao.table;

public class TASK_RESULT {
    private Long id;
    private String taskId;
    private String review;
    private String appraisaldate;
    private String realname;
    private String uid;

    public TASK_RESULT() {
    }

    public TASK_RESULT(Long id, String taskId, String review, String appraisaldate, String realname, String uid) {
        this.id = id;
        this.taskId = taskId;
        this.review = review;
        this.appraisaldate = appraisaldate;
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

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getAppraisaldate() {
        return appraisaldate;
    }

    public void setAppraisaldate(String appraisaldate) {
        this.appraisaldate = appraisaldate;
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
