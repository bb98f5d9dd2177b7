/*
 * Builds the /Task/taskReceive request from a local receive row. It copies taskId, rcomment,
 * planDate and recvDate, and takes uid from the row's receiver uid.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.table.TASK_RECEIVE;

public class HttpTaskReceive extends BaseHttp {

    public static final String SERVER_NAME = "/Task/taskReceive";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;

    /**
     * 任务ID
     */
    public String taskId;

    //接收描述
    public String rcomment;
    //预计时间
    public String planDate;

    //接收时间
    public String recvDate;


    //接收者
    public String uid;


    /**
     * The row must be non-null; each getter's value is stored as it is, with no formatting of the
     * dates.
     */
    public HttpTaskReceive(TASK_RECEIVE receive) {
        this.taskId = receive.getTaskId();
        this.rcomment = receive.getRcomment();
        this.planDate = receive.getPlanDate();
        this.recvDate = receive.getRecvDate();
        this.uid = receive.getReceiveUid();
    }
}
