/*
 * Paged request for /File/getRecordFileInfoByUidAndDid, filtered by uid, devId and the starttime
 * to endtime range; its type parameter is passed on as BaseDataHttp's type argument.
 */
package com.rentelin.http;

public class HttpGetCloudFiles<FileEntity> extends BaseDataHttp<FileEntity> implements Page {
    public static final String SERVER_NAME = "/File/getRecordFileInfoByUidAndDid";
    public String uid;
    public String devId;
    public String starttime;
    public String endtime;

    public HttpGetCloudFiles(String uid, String devId, String starttime, String endtime) {
        this.uid = uid;
        this.devId = devId;
        this.starttime = starttime;
        this.endtime = endtime;
    }
}
