// Stand-in for XXPermissions (com.hjq.permissions; not served for the support library): the result
// of a visit to the app's permission settings.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    void onDenied();
}
