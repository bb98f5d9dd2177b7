// Stand-in for the permission library's RequestExecutor: goes on with a request, or gives it up.
package com.xt.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
