/*
 * Request for /crawl/getLocation carrying userId and deptId. URL is built once at class load from
 * the platform base URL, port 8380 and SERVER_NAME.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpGetLocation extends BaseHttp {
    public static final String SERVER_NAME = "/crawl/getLocation";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;
    //用户ID
    public String userId;
    //部门ID
    public String deptId;

    public HttpGetLocation(String userId, String deptId) {
        this.userId = userId;
        this.deptId = deptId;
    }
}
