/*
 * Request for /UserGroup/groupIsExist that asks about one group by its deptId string. toString
 * prints that value in single quotes.
 */
package com.rentelin.http;

public class HttpGroupIsExist extends BaseHttp {
    public static final String SERVER_NAME = "/UserGroup/groupIsExist";
    public String deptId;

    public HttpGroupIsExist(String deptId) {
        this.deptId = deptId;
    }

    @Override
    public String toString() {
        return "HttpGroupIsExist{" +
                "deptId='" + deptId + '\'' +
                '}';
    }
}
