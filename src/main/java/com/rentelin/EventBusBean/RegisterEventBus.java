/*
 * Holds a success flag and a message, both set by its only constructor.
 */
package com.rentelin.EventBusBean;

public class RegisterEventBus {
    public boolean success;
    public String msg;

    public RegisterEventBus(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
