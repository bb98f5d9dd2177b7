/*
 * Serializable summary of a project: times, type, name, address, id, a Location, an int attention
 * flag and a WeatherInfo snapshot. WeatherInfo is itself Serializable, so it travels with the
 * project. A non-null local needs Location to be Serializable too, or writing the object throws
 * NotSerializableException.
 */
package com.rentelin.domain;

import java.io.Serializable;

public class ProjectSimpleInfo implements Serializable {
    private static final long serialVersionUID = 8814345976852496994L;
    public String startTime;
    public String endTime;
    public int type;
    public String projectName;
    public String projectLocal;
    public int projectId;

    public Location local;

    public int isAttention;// 是否被关注
    public WeatherInfo weather;// 天气

    @Override
    public String toString() {
        return "ProjectSimpleInfo [startTime=" + startTime + ", endTime="
                + endTime + ", type=" + type + ", projectName=" + projectName
                + ", projectLocal=" + projectLocal + ", projectId=" + projectId
                + ", local=" + local + ", isAttention=" + isAttention
                + ", weather=" + weather + "]";
    }
}
