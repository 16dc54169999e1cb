/*
 * Checks the storage and camera permissions at runtime and requests only those still missing. On
 * API 23 and later, if read storage, write storage or camera is not granted, it asks for the
 * missing ones in a single request and returns false. Otherwise it returns true. The user's answer
 * arrives later in the Activity's permission-result callback with request code 123. A false result
 * means the caller should wait for that callback before using storage or the camera.
 */
package i2i.date.waste_management.tools;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Utility {

    /**
     * This one request code covers all three permissions, not just read storage, so the result
     * handler must check every entry.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Activity context) {
        boolean flg_permission = true;
        // Below API 23 permissions are granted at install, so the method returns true without
        // checking.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if((ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            || (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            || (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {



                // Built with only the missing permissions. For example, if only CAMERA is denied,
                // the request holds just CAMERA.
                List<String> permissionsList = new ArrayList<String>();
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    permissionsList.add(Manifest.permission.CAMERA);
                // Every add depends on a permission being missing, which the outer check already
                // found for at least one. The list is therefore normally non-empty here.
                if (!permissionsList.isEmpty()) {
                    ActivityCompat.requestPermissions(context,
                            permissionsList.toArray(new String[permissionsList.size()]),
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    // false means a request is now pending, not that the user refused.
                    flg_permission = false;
                }

            }
        }
        return flg_permission;
    }
}
