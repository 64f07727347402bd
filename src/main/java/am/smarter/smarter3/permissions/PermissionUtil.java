package am.smarter.smarter3.permissions;

import android.content.pm.PackageManager;

public abstract class PermissionUtil {

    /**
     * Returns true only when the array is non-empty and every entry is PERMISSION_GRANTED, so an
     * empty result counts as denied.
     */
    public static boolean verifyPermissions(int[] grantResults) {

        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
