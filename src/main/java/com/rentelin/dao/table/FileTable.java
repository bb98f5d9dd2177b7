package com.rentelin.dao.table;

import java.io.Serializable;

public class FileTable implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileid;
    private String devid;
    private String uploadtime;
    private String fileUrl;
    private String describe;
    private String uuid;
    private String md5;
    private String url;
    private String fileName;
    private String path;
    private String recordCover;
    private String tags;
    private String startTime;
    private String endTime;
    private String deviceId;
    private int synType;
    private int sourceType;
    private int fileType;
    private long filesize;
    private long startIndex;

    /** Selection mark of the media list; not stored. */
    public boolean isSelct;

    public FileTable(String fileid, String devid, String uploadtime, String fileUrl, String describe, String uuid, String md5, String url, String fileName, String path, String recordCover, String tags, String startTime, String endTime, String deviceId, int synType, int sourceType, int fileType, long filesize, long startIndex) {
        this.fileid = fileid;
        this.devid = devid;
        this.uploadtime = uploadtime;
        this.fileUrl = fileUrl;
        this.describe = describe;
        this.uuid = uuid;
        this.md5 = md5;
        this.url = url;
        this.fileName = fileName;
        this.path = path;
        this.recordCover = recordCover;
        this.tags = tags;
        this.startTime = startTime;
        this.endTime = endTime;
        this.deviceId = deviceId;
        this.synType = synType;
        this.sourceType = sourceType;
        this.fileType = fileType;
        this.filesize = filesize;
        this.startIndex = startIndex;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRecordCover() {
        return recordCover;
    }

    public void setRecordCover(String recordCover) {
        this.recordCover = recordCover;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSynType() {
        return synType;
    }

    public void setSynType(int synType) {
        this.synType = synType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public long getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(long startIndex) {
        this.startIndex = startIndex;
    }
}
