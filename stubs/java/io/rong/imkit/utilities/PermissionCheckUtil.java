// Stand-in for the IM kit's permission helper: runtime permission checks and requests, and the failure alert.
package io.rong.imkit.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when every permission is already held; otherwise asks for the missing ones and
     * returns false (the answer arrives in the activity's onRequestPermissionsResult).
     */
    public static boolean requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_ASK_PERMISSIONS);
        return false;
    }

    public static String getNotGrantedPermissionMsg(Context context, String[] permissions, int[] grantResults) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length
                    ? grantResults[i] == PackageManager.PERMISSION_GRANTED
                    : ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED;
            String name = permissionName(permissions[i]);
            if (!granted && !names.contains(name)) {
                names.add(name);
            }
        }
        StringBuilder builder = new StringBuilder("请在设置中打开以下权限：");
        for (int i = 0; i < names.size(); i++) {
            builder.append(i == 0 ? "" : "、").append(names.get(i));
        }
        return builder.toString();
    }

    public static void showRequestPermissionFailedAlter(final Context context, String content) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请失败")
                .setMessage(content)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // A short Chinese name for the permission's group; the bare constant name when unknown.
    private static String permissionName(String permission) {
        if (permission.contains("LOCATION")) {
            return "位置";
        } else if (permission.contains("STORAGE")) {
            return "存储";
        } else if (permission.contains("CAMERA")) {
            return "相机";
        } else if (permission.contains("AUDIO")) {
            return "麦克风";
        } else if (permission.contains("PHONE") || permission.contains("CALL")) {
            return "电话";
        }
        return permission.substring(permission.lastIndexOf('.') + 1);
    }
}
