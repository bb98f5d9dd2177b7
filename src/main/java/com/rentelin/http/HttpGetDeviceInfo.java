/*
 * Request for /UserDevice/getDeviceInfo by devid, with its type parameter passed on to
 * BaseDataHttp. URL is built once at class load from the platform base URL, port 8380 and
 * SERVER_NAME.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpGetDeviceInfo<DeviceDescriInfo> extends BaseDataHttp<DeviceDescriInfo> {

    public static final String SERVER_NAME = "/UserDevice/getDeviceInfo";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;
    public String devid;//设备ID号

    public HttpGetDeviceInfo() {
    }

    public HttpGetDeviceInfo(String devid) {
        this.devid = devid;
    }
}
