/*
 * Holds a success flag and a message, both set by its only constructor.
 */
package com.rentelin.EventBusBean;

public class FindPwdEventBus {
    public boolean success;
    public String msg;

    public FindPwdEventBus(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
