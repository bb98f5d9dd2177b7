/*
 * Request for /Base/getCheckCodeToRegister whose only field, telephone, is set by the constructor;
 * the class defines no URL constant.
 */
package com.rentelin.http;

public class HttpGetVertifyCodeToRegister extends BaseHttp {
    public static final String SERVER_NAME = "/Base/getCheckCodeToRegister";
    /**
     * 电话号码
     */
    public String telephone;


    public HttpGetVertifyCodeToRegister(String telephone) {
        this.telephone = telephone;
    }
}
