/*
 * Maps request codes 1 to 3 to the location, phone-call and external-storage permission names, and
 * checks whether a permission result is granted.
 */
package app.util;

import android.Manifest;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class PermissionRequestCodes {

    private static final Map<Integer, String> permissionNames = new HashMap<Integer, String>();
    static {
        permissionNames.put(1, Manifest.permission.ACCESS_FINE_LOCATION);
        permissionNames.put(2, Manifest.permission.CALL_PHONE);
        permissionNames.put(3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Only the first result is read; an empty array, as after a cancelled request, gives false.
     */
    public static boolean isGranted(int[] grantResults) {
        return (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED));
    }
}
