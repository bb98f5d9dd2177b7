/*
 * Request to change a password at /Base/updatePassword; uid and both passwords become encoded
 * query parameters when getGetUrl is used, with null or empty values left out.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

/**
 * 修改密码
 */
public class HttpAlterPwd extends  BaseHttp {
    public static final String SERVER_NAME = "/Base/updatePassword";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl +":8380"+  SERVER_NAME;

    public String uid;//用户ID  注意这里不能用registUid
    public String newPassword;//新密码
    public String oldPassword;//旧密码


    public HttpAlterPwd(String uid, String newPassword, String oldPassword) {
        this.uid = uid;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }
}
