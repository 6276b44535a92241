// Stands in for RxPermissions' Permission (com.tbruyelle.rxpermissions3): the system's answer to a request.
package com.tbruyelle.rxpermissions3;

public class Permission {
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
