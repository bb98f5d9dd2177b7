// Stand-in for the permission library's Action: receives the result of a request.
package com.xt.permission;

public interface Action<T> {
    void onAction(T data);
}
