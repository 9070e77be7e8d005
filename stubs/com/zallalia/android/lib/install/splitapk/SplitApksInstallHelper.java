// Stands in for the renamed private framework's split-APK install helper (com.zallalia.android.lib.install.splitapk.SplitApksInstallHelper); the one-letter members are its file/uri/component filters.
package com.zallalia.android.lib.install.splitapk;

import android.content.ComponentName;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/** Filters used when collecting the parts of a split APK install. */
public final class SplitApksInstallHelper {

    private SplitApksInstallHelper() {
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static String fileName(String path) {
        String p = path == null ? "" : path;
        int slash = p.lastIndexOf('/');
        return slash >= 0 ? p.substring(slash + 1) : p;
    }

    /** Whether the file is the base APK ("base.apk"). */
    public static boolean a(String path) {
        return "base.apk".equals(lower(fileName(path)));
    }

    /** Whether the component is the system package installer. */
    public static boolean b(ComponentName component) {
        if (component == null) {
            return false;
        }
        String pkg = component.getPackageName();
        return "com.android.packageinstaller".equals(pkg) || "com.google.android.packageinstaller".equals(pkg);
    }

    /** Whether the file is a split part ("split_*.apk"). */
    public static boolean e(String path) {
        String name = lower(fileName(path));
        return name.startsWith("split_") && name.endsWith(".apk");
    }

    /** Whether the file is an APK. */
    public static boolean i(String path) {
        return lower(path).endsWith(".apk");
    }

    /** Whether the name is usable (not empty, not hidden). */
    public static boolean k(String name) {
        return !TextUtils.isEmpty(name) && !fileName(name).startsWith(".");
    }

    /** Whether the uri points at an APK file or content. */
    public static boolean m(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (!"file".equals(scheme) && !"content".equals(scheme)) {
            return false;
        }
        return i(uri.getLastPathSegment()) || "content".equals(scheme);
    }
}
