/*
 * Paged request for /File/getMonthDayFile that names one device and one month through the devId,
 * year and month strings.
 */
package com.rentelin.http;

public class HttpGetHasCloudDays<HasCloudFile>
        extends BaseDataHttp<HasCloudFile> implements Page {
    public static final String SERVER_NAME = "/File/getMonthDayFile";

    public String devId;
    public String year;
    public String month;

    /**
     * Values are stored as given, so the caller decides the string format of year and month.
     */
    public HttpGetHasCloudDays(String devId, String year, String month) {
        this.devId = devId;
        this.year = year;
        this.month = month;
    }

    @Override
    public String toString() {
        return "HttpGetHasCloudDays{" +
                "devId='" + devId + '\'' +
                ", year='" + year + '\'' +
                ", month='" + month + '\'' +
                '}';
    }
}
