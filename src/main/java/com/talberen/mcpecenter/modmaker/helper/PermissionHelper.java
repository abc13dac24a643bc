package com.talberen.mcpecenter.modmaker.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs a callback once the permissions of a type are granted: at once when they already are,
 * otherwise after MainActivity hands it a granting result for REQUEST_CODE. It calls back once.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 1001;
    private final PermissionAffirmativeCallback callback;
    /**
     * Guards confirm so the callback runs at most once, even if a granting result follows an
     * immediate grant.
     */
    private boolean confirmed;

    private PermissionHelper(PermissionAffirmativeCallback callback) {
        this.callback = callback;
    }

    public static PermissionHelper permissionHelper(String permissionType, Activity activity, PermissionAffirmativeCallback cb) {
        PermissionHelper helper = new PermissionHelper(cb);
        // STORAGE is the only type (PermissionType).
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission is checked, and one denial makes granted false.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            helper.confirm();
        } else {
            // The result reaches the activity, so the caller must keep this helper and forward
            // onRequestPermissionsResult to it.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
        // Returned even when already confirmed, so forwarding a later result to it is harmless.
        return helper;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted; nothing is called then.
        if (requestCode != REQUEST_CODE || grantResults.length == 0) return;
        // A single denial stops here; the callback does not run and no new request is made.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        confirm();
    }

    private void confirm() {
        if (!confirmed) {
            confirmed = true;
            callback.onPermissionConfirmed();
        }
    }

    public interface PermissionAffirmativeCallback {
        void onPermissionConfirmed();
    }
}
