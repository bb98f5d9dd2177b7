/*
 * Holds a success flag and a message, both set by its only constructor.
 */
package com.rentelin.EventBusBean;

public class AlterPwdEventBus {
    public boolean success;
    public String msg;

    public AlterPwdEventBus(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
