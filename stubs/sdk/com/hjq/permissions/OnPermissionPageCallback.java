// Stand-in for XXPermissions (com.hjq.permissions; its served releases need AndroidX): the result
// of a visit to the app's permission settings.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    void onDenied();
}
