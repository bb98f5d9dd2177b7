/*
 * Request for /UserGroup/handleInvitation that answers a group invitation. It names the inviter,
 * the department, the message and the invited user, plus the int isRecieve reply code.
 */
package com.rentelin.http;

public class HttpInviteToGroup extends BaseHttp {
    public static final String SERVER_NAME = "/UserGroup/handleInvitation";
    public String inviter;//邀请人ID
    public String deptId;//部门ID
    public String messageid;//消息ID
    public String senduserid;//被邀请人ID(谁收到谁接受邀请并在群上注册）
    public int isRecieve;//01接收邀请，02拒绝邀请


    public HttpInviteToGroup() {
    }

    public HttpInviteToGroup(String inviter, String deptId, String messageid, String senduserid, int isRecieve) {
        this.inviter = inviter;
        this.deptId = deptId;
        this.messageid = messageid;
        this.senduserid = senduserid;
        this.isRecieve = isRecieve;
    }

    /**
     * isRecieve is printed inside single quotes even though it is an int, so 2 shows as '2'.
     */
    @Override
    public String toString() {
        return "HttpInviteToGroup{" +
                "inviter='" + inviter + '\'' +
                ", deptId='" + deptId + '\'' +
                ", messageid='" + messageid + '\'' +
                ", senduserid='" + senduserid + '\'' +
                ", isRecieve='" + isRecieve + '\'' +
                '}';
    }
}
