/*
 * Request for /Position/getAllPositionByUid; the constructor sets uid, while type stays preset to
 * "1".
 */
package com.rentelin.http;

public class HttpGetAllDeviceLocation extends BaseHttp {
    public static final String SERVER_NAME = "/Position/getAllPositionByUid";
    public String uid;
    public String type = "1";//01代表定位至运行轨迹

    public HttpGetAllDeviceLocation(String uid) {
        this.uid = uid;
    }
}
