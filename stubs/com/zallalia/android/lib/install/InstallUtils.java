// Stands in for the renamed private framework's APK install helper (com.zallalia.android.lib.install.InstallUtils).
package com.zallalia.android.lib.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zallalia.android.lib.file.provider.ZixieFileProvider;
import com.zallalia.android.lib.log.ZLog;

import java.io.File;

/** Hands a downloaded APK to the system installer. */
public final class InstallUtils {

    private InstallUtils() {
    }

    /** Opens the system installer for the APK at apkPath; false when the file is missing or nothing can install it. */
    public static boolean j(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return false;
        }
        File apk = new File(apkPath);
        if (!apk.exists()) {
            ZLog.k("InstallUtils", "apk missing: " + apkPath);
            return false;
        }
        try {
            Uri uri = ZixieFileProvider.getUriForFile(context, ZixieFileProvider.getZixieFileProvider(context), apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ZLog.k("InstallUtils", "install failed: " + e);
            return false;
        }
    }
}
