/*
 * Takes one of three paths for the write-storage permission. If the app holds it,
 * permissionSuccess runs at once. If the system says a rationale should be shown, which follows an
 * earlier refusal, negativeButton runs and no request is made. Otherwise the system dialog is
 * requested with the given code, and the answer goes to the activity, not to this class.
 */
package com.talvonex.bc.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks the storage permission that sharing needs: permissionSuccess() runs when the app holds it;
 * otherwise the user is asked, and negativeButton() stands for the user's refusal.
 */
public abstract class CheckPermission {
    private final Activity mActivity;

    public CheckPermission(Activity activity) {
        mActivity = activity;
    }

    public abstract void permissionSuccess();

    public abstract void negativeButton();

    public void permission(int requestCode) {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(mActivity, storage) == PackageManager.PERMISSION_GRANTED) {
            permissionSuccess();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, storage)) {
            negativeButton();
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{storage}, requestCode);
        }
    }
}
