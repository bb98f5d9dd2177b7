/*
 * Request for /Base/getCheckCodeToLogin whose only field is telephone. URL is built once from the
 * base URL, port 8380 and SERVER_NAME.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpGetVertifyCodeToLogin extends BaseHttp {
    public static final String SERVER_NAME = "/Base/getCheckCodeToLogin";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;
    /**
     * 电话号码
     */
    public String telephone;


    public HttpGetVertifyCodeToLogin(String telephone) {
        this.telephone = telephone;
    }
}
