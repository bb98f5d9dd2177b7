/*
 * Group record holding a department id and name, a role id, an owner id, a separate jdeptId and an
 * auto-allocation id.
 */
package com.rentelin.domain;

/**
 * 群组类
 */
public class Group {
    public int role_id;
    public String deptName;
    public int deptId;
    public int groupOwner;
    public String autoAllocationId;
    public int jdeptId;

    public Group() {
    }

    /**
     * Argument order differs from field order: autoAllocationId comes first and jdeptId last.
     */
    public Group(String autoAllocationId, int deptId, int role_id, String deptName, int groupOwner,int jdeptId) {
        this.autoAllocationId = autoAllocationId;
        this.deptId = deptId;
        this.role_id = role_id;
        this.deptName = deptName;
        this.groupOwner = groupOwner;
        this.jdeptId = jdeptId;
    }

    /**
     * jdeptId is left out of the printed text.
     */
    @Override
    public String toString() {
        return "Group{" +
                "autoAllocationId='" + autoAllocationId + '\'' +
                ", deptId=" + deptId +
                ", role_id=" + role_id +
                ", deptName='" + deptName + '\'' +
                ", groupOwner=" + groupOwner +
                '}';
    }
}
