/*
 * Static helpers: the app's label and version code from the package manager, a short toast, and
 * checks on whether an image or sight message's local file exists on disk.
 */
package cn.rongcloud.rce.kit.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;

public class Utils {

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package manager cannot find this app's own package info.
            return 0;
        }
    }

    public static void showErrorMessageToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** True when an image message's local copy is gone: the preview shows its thumbnail instead. */
    public static boolean isShowImageThumb(Message message) {
        // Casts without checking, so the message must hold an ImageMessage or a ClassCastException
        // is thrown.
        Uri local = ((ImageMessage) message.getContent()).getLocalUri();
        // A null local Uri gives false, so the thumbnail is chosen only when a path was recorded
        // and its file is missing.
        return local != null && !new File(local.getPath()).exists();
    }

    public static boolean isSightDownloaded(SightMessage sightMessage) {
        Uri local = sightMessage.getLocalPath();
        // Unlike isShowImageThumb, true needs the file present; a null path counts as not
        // downloaded.
        return local != null && new File(local.getPath()).exists();
    }
}
