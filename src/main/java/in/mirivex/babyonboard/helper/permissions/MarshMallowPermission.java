package in.mirivex.babyonboard.helper.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Checks the runtime permissions the screens need. Callers make the requests themselves with
 * ActivityCompat.requestPermissions, so these methods only report what is already granted.
 */
public class MarshMallowPermission {

    private Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when both read and write access to external storage are granted.
     */
    public boolean checkPermissionForExternalStorage() {
        return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True only when both read and write access to contacts are granted.
     */
    public boolean checkPermissionForContacts() {
        return isGranted(Manifest.permission.READ_CONTACTS)
                && isGranted(Manifest.permission.WRITE_CONTACTS);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
