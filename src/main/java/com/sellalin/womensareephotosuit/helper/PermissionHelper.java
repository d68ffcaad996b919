/*
 * Wraps one runtime permission request. request checks the current grants and either reports
 * success at once or asks the system. The activity must forward its onRequestPermissionsResult
 * here so that the stored callback hears the outcome. Results for another request code, or
 * arriving before request was called, are ignored.
 */
package com.sellalin.womensareephotosuit.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests a set of runtime permissions for an activity and reports the outcome through
 * PermissionCallback. The activity hands its onRequestPermissionsResult on to this helper.
 */
public class PermissionHelper {

    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;
    private PermissionCallback mPermissionCallback;

    public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * Reports onPermissionGranted at once when everything is granted already; otherwise asks.
     */
    public void request(PermissionCallback permissionCallback) {
        // Kept for the later result; a second call to request replaces it.
        mPermissionCallback = permissionCallback;
        if (getDeniedPermissions().isEmpty()) {
            mPermissionCallback.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || mPermissionCallback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        boolean deniedBySystem = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                // No rationale after a denial: the user chose not to be asked again.
                deniedBySystem = true;
            }
        }
        // When every result is granted, only onPermissionGranted fires. An empty result, as when
        // the request is interrupted, counts as no grant and reports onPermissionDenied.
        if (grantResults.length > 0 && granted.size() == grantResults.length) {
            mPermissionCallback.onPermissionGranted();
            return;
        }
        // A partial grant reports the granted names first, then one of the two denial callbacks. A
        // single denial with no rationale is enough to choose onPermissionDeniedBySystem.
        if (!granted.isEmpty()) {
            mPermissionCallback.onIndividualPermissionGranted(granted.toArray(new String[0]));
        }
        if (deniedBySystem) {
            mPermissionCallback.onPermissionDeniedBySystem();
        } else {
            mPermissionCallback.onPermissionDenied();
        }
    }

    /**
     * Reads the grant state at call time, so permissions already granted skip the system dialog.
     */
    private List<String> getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onIndividualPermissionGranted(String[] grantedPermission);

        void onPermissionDenied();

        void onPermissionDeniedBySystem();
    }
}
