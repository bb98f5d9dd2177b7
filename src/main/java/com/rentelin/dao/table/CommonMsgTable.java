package com.rentelin.dao.table;

import java.io.Serializable;

public class CommonMsgTable implements Serializable {
    private static final long serialVersionUID = 1L;

    private String messageid;
    private Integer type;
    private Integer alerttype;
    private Integer grade;
    private String title;
    private String content;
    private Integer contenttype;
    private String senduserid;
    private String sendusername;
    private String sendtime;
    private Integer projectid;
    private String projectname;
    private String fileurl;
    private Integer readStatus;

    public CommonMsgTable() {
    }

    public CommonMsgTable(String messageid, Integer type, Integer alerttype, Integer grade, String title, String content, Integer contenttype, String senduserid, String sendusername, String sendtime, Integer projectid, String projectname, String fileurl, Integer readStatus) {
        this.messageid = messageid;
        this.type = type;
        this.alerttype = alerttype;
        this.grade = grade;
        this.title = title;
        this.content = content;
        this.contenttype = contenttype;
        this.senduserid = senduserid;
        this.sendusername = sendusername;
        this.sendtime = sendtime;
        this.projectid = projectid;
        this.projectname = projectname;
        this.fileurl = fileurl;
        this.readStatus = readStatus;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getAlerttype() {
        return alerttype;
    }

    public void setAlerttype(Integer alerttype) {
        this.alerttype = alerttype;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getContenttype() {
        return contenttype;
    }

    public void setContenttype(Integer contenttype) {
        this.contenttype = contenttype;
    }

    public String getSenduserid() {
        return senduserid;
    }

    public void setSenduserid(String senduserid) {
        this.senduserid = senduserid;
    }

    public String getSendusername() {
        return sendusername;
    }

    public void setSendusername(String sendusername) {
        this.sendusername = sendusername;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public Integer getProjectid() {
        return projectid;
    }

    public void setProjectid(Integer projectid) {
        this.projectid = projectid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }
}
