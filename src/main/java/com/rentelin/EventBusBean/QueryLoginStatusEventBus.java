/*
 * Holds a message, a data string and a success flag, which the constructor takes in that order.
 */
package com.rentelin.EventBusBean;

public class QueryLoginStatusEventBus {
    public String msg;
    public String data;
    public boolean success;

    public QueryLoginStatusEventBus(String msg, String data, boolean success) {
        this.msg = msg;
        this.data = data;
        this.success = success;
    }
}
