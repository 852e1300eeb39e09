package cn.rongcloud.rce.job;

import android.Manifest;

/**
 * Runtime permissions the attendance screens ask for.
 */
public class PermissionConstants {

    // Needed by the location client before any clock-on position is read.
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
