/*
 * Request adding a user to a group at /UserGroup/addMembers. All three fields are ints, so
 * getGetUrl always sends them; the no-arg constructor sends inviter=0, uid=0 and deptId=0.
 */
package com.rentelin.http;

/**
 *
 * 请求加入群组的相关信息
 */
public class HttpAddMembers extends BaseHttp{
    public static final String SERVER_NAME = "/UserGroup/addMembers";
    public int inviter;//群组创建者ID
    public int uid;//已创建好用户ID
    public int deptId;

    public HttpAddMembers() {
    }


    public HttpAddMembers(int inviter, int uid, int deptId) {
        this.inviter = inviter;
        this.uid = uid;
        this.deptId = deptId;
    }

    @Override
    public String toString() {
        return "HttpAddMembers{" +
                "inviter=" + inviter +
                ", uid=" + uid +
                ", deptId=" + deptId +
                '}';
    }
}
