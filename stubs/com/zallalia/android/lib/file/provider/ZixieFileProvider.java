// Stands in for the renamed private framework's file provider (com.zallalia.android.lib.file.provider.ZixieFileProvider), on androidx FileProvider.
package com.zallalia.android.lib.file.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's FileProvider (authority: the package name + ".zixie.fileprovider") and the folders
 * it shares: a cache folder and a temp folder under the app's cache dir.
 */
public class ZixieFileProvider extends FileProvider {

    private static final String AUTHORITY_SUFFIX = ".zixie.fileprovider";

    /** The authority of this provider for the app of context. */
    public static String getZixieFileProvider(Context context) {
        return context.getPackageName() + AUTHORITY_SUFFIX;
    }

    /** The shared cache folder, ending with a separator ("" without a context). */
    public static String getZixieCacheFolder(Context context) {
        return folder(context, "zixie_cache");
    }

    /** The shared temp folder, ending with a separator ("" without a context). */
    public static String getZixieTempFolder(Context context) {
        return folder(context, "zixie_temp");
    }

    private static String folder(Context context, String name) {
        if (context == null) {
            return "";
        }
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
