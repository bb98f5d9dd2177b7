// Stand-in for the permission library's Rationale: tells the user why, then continues or cancels
// through the executor.
package com.xt.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
