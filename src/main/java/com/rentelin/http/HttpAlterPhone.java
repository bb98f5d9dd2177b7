/*
 * Request to change a user's telephone at /Base/updateTelephone, carrying uid, the new number and
 * its check code as query parameters; URL matches what getPostUrl builds.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

/**
 * 修改phone
 */
public class HttpAlterPhone extends  BaseHttp {
    public static final String SERVER_NAME = "/Base/updateTelephone";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl +":8380"+  SERVER_NAME;
    public String uid;//用户ID  注意这里不能用registUid
    public String telephone;//新手机号
    public String checkCode;//验证码


    public HttpAlterPhone(String uid, String telephone, String checkCode) {
        this.uid = uid;
        this.telephone = telephone;
        this.checkCode = checkCode;
    }
}
