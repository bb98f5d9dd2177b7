/*
 * Serializable record of one user: department id, real name, role name, SIP account, telephone,
 * uid, username and a boolean status flag. toString prints every field in declaration order.
 */
package com.rentelin.domain;

import java.io.Serializable;

public class Person implements Serializable {


    private static final long serialVersionUID = 1L;

    public String deptid;
    public String realname;
    public String rolename;
    public String sip;
    public String telephone;
    public String uid;
    public String username;
    public boolean status;

    @Override
    public String toString() {
        return "Person{" +
                "deptid='" + deptid + '\'' +
                ", realname='" + realname + '\'' +
                ", rolename='" + rolename + '\'' +
                ", sip='" + sip + '\'' +
                ", telephone='" + telephone + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", status=" + status +
                '}';
    }
}
