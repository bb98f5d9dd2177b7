/*
 * Public-field record for one uploaded file: ids, upload time, url, start and end times and a
 * description, all kept as strings and printed by toString.
 */
package com.rentelin.domain;

public class FileItem {

    public String fileid;
    public String devid;
    public String uploadtime;
    public String fileUrl;
    public String starttime;
    public String endtime;
    public String describe;

    @Override
    public String toString() {
        return "FileItem [fileid=" + fileid + ", devid=" + devid
                + ", uploadtime=" + uploadtime + ", fileUrl=" + fileUrl
                + ", starttime=" + starttime + ", endtime=" + endtime
                + ", describe=" + describe + "]";
    }

}
