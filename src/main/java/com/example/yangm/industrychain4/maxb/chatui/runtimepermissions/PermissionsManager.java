package com.example.yangm.industrychain4.maxb.chatui.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Asks at run time for the permissions the manifest declares. */
public class PermissionsManager {

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for every permission in the manifest not yet granted. When all are granted already,
     * action.onGranted() runs at once; otherwise the system's dialog answers the activity.
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        try {
            String[] permissions = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) {
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(p);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (missing.isEmpty()) {
            action.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }
}
