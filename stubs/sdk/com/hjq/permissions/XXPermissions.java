// Stand-in for XXPermissions (com.hjq.permissions; not served for the support library): asks the
// platform for runtime permissions through a headless fragment and reports granted and denied ones.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * Answers at once when everything is already granted; otherwise after the platform dialog.
     */
    public void request(OnPermissionCallback callback) {
        // Only checkSelfPermission decides here; nothing checks that the permissions are declared
        // in the manifest, which XXPermissions does in its debug check mode.
        if (denied(activity, permissions).isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        // Every permission, special ones included, goes through the runtime dialog and
        // checkSelfPermission, whereas XXPermissions sends special permissions such as the overlay
        // one to their own settings pages and checks them its own way.
        RequestFragment.start(activity, fragment -> fragment.requestPermissions(permissions.toArray(new String[0]), 1),
                fragment -> {
                    List<String> denied = denied(activity, permissions);
                    List<String> granted = new ArrayList<>(permissions);
                    granted.removeAll(denied);
                    if (!granted.isEmpty()) {
                        callback.onGranted(granted, denied.isEmpty());
                    }
                    if (!denied.isEmpty()) {
                        boolean never = false;
                        for (String permission : denied) {
                            never |= !activity.shouldShowRequestPermissionRationale(permission);
                        }
                        callback.onDenied(denied, never);
                    }
                });
    }

    /**
     * Opens the app's settings page and reports, on return, whether the permissions are granted.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        // This is always the app-details page, whatever the permissions are, while XXPermissions
        // picks the page that fits them.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        RequestFragment.start(activity, fragment -> fragment.startActivityForResult(intent, 2), fragment -> {
            if (denied(activity, permissions).isEmpty()) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        });
    }

    private static List<String> denied(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Starts one request once attached and removes itself when the answer comes.
     */
    public static class RequestFragment extends Fragment {

        interface Step {
            void run(RequestFragment fragment);
        }

        private Step onStart;
        private Step onResult;

        static void start(Activity activity, Step onStart, Step onResult) {
            RequestFragment fragment = new RequestFragment();
            fragment.onStart = onStart;
            fragment.onResult = onResult;
            activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        }

        @Override
        public void onAttach(android.content.Context context) {
            super.onAttach(context);
            if (onStart != null) {
                onStart.run(this);
                onStart = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            finish();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            finish();
        }

        private void finish() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (onResult != null) {
                onResult.run(this);
                onResult = null;
            }
        }
    }
}
