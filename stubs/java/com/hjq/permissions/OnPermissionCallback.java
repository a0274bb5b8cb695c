/* Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: only the members the app calls, written from its callers. */
package com.hjq.permissions;

import java.util.List;

/** Told which asked permissions were granted (all: every one) and which were refused (never: not to be asked again). */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
