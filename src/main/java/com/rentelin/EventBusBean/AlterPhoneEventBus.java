/*
 * Holds a success flag and a message, both set by its only constructor.
 */
package com.rentelin.EventBusBean;

public class AlterPhoneEventBus {
    public boolean success;
    public String msg;

    public AlterPhoneEventBus(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
