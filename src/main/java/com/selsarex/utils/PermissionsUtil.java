package com.selsarex.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports accept(true) when every permission is already granted. Otherwise it asks for the
 * missing ones; the answer goes to the Activity's onRequestPermissionsResult and the user taps
 * again.
 */
public class PermissionsUtil {

    private static final int REQUEST_CODE = 100;

    public interface PermissionsRequestListener {
        void accept(Boolean hasPermission);
    }

    public static void checkPermissions(Activity activity, PermissionsRequestListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.accept(true);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
