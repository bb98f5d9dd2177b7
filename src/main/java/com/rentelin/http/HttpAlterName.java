/*
 * Request to change a user's real name at /Base/updateRealName; realName and uid become query
 * parameters, URL-encoded so non-ASCII names survive.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

/**
 * 修改姓名
 */
public class HttpAlterName extends  BaseHttp {
    public static final String SERVER_NAME = "/Base/updateRealName";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl +":8380"+  SERVER_NAME;
    public String realName;//姓名
    public String uid;//用户ID


    public HttpAlterName(String realName, String uid) {
        this.realName = realName;
        this.uid = uid;
    }
}
