// A small working replacement for the permissionhelper library's ActivityManagePermission, written from its callers.
package com.thebrownarrow.permissionhelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Activity that asks one runtime permission at a time and reports the answer to a PermissionResult.
 */
public class ActivityManagePermission extends AppCompatActivity {

    private static final int KEY_PERMISSION = 200;

    private PermissionResult permissionResult;

    /**
     * Reports at once when the permission is already granted, else asks the user and reports the
     * answer from onRequestPermissionsResult.
     */
    public void askCompactPermission(String permission, PermissionResult permissionResult) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionResult.permissionGranted();
        } else {
            this.permissionResult = permissionResult;
            ActivityCompat.requestPermissions(this, new String[]{permission}, KEY_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != KEY_PERMISSION || permissionResult == null) {
            return;
        }
        // Cleared before the callback, which may ask the next permission.
        PermissionResult result = permissionResult;
        permissionResult = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            result.permissionGranted();
        } else if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            result.permissionDenied();
        } else {
            result.permissionForeverDenied();
        }
    }

    /**
     * Opens the system settings page of the app, where the user can grant a permission by hand.
     */
    public void openSettingsApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
