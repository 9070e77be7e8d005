/*
 * Copies native .so files for the device's ABI from a package-specific folder under the app's
 * files directory into a comm_load folder beside that directory. It then passes that folder and
 * the application class loader to Attribution.ReportAddCustomDomain. The copy only runs when the
 * system setting sdcard_comm_comm_loadlib reads exactly 1. copyFilesWithSuffix mirrors a directory
 * tree recursively through copyFile, which copies one file with NIO channels, and AbiType maps the
 * reported CPU ABI onto the folder name used in the source path.
 */
package com.talrolor.mnavpncomm.load;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class LoadManager {

    private static final String logTag = "LoadManager:::";

    private static final String loadDirName = "comm_load";
    /**
     * Evaluated once, when the class initializes, from the external storage root.
     */
    private static final String baseLoadPath = Environment.getExternalStorageDirectory().toString() + File.separator + "mna" + File.separator + loadDirName;
    private static final String soSuffix = ".so";

    private static boolean isSdcardLoadEnabled(Context context) {
        return readSettingFlag(context, "sdcard_comm_comm_loadlib");
    }

    private static boolean readSettingFlag(Context context, String keyName) {
        boolean result = false;
        try {
            // A missing key yields the default 0. Any Throwable from the lookup is swallowed and
            // leaves the result false, so only a stored value of 1 enables loading.
            int value = Settings.System.getInt(context.getContentResolver(), keyName, 0);
            result = value == 1;
        } catch (Throwable en) {
        }
        return result;
    }

    /**
     * Returns -1 when dirPath does not exist. Otherwise it returns the number of files copied
     * directly inside dirPath, since results from subdirectory calls are not added to the count.
     */
    public static int copyFilesWithSuffix(String dirPath, String destPath, String levelFlag) {
        File sourceDir = new File(dirPath);
        if (!sourceDir.exists()) {
            return -1;
        }
        File[] files = sourceDir.listFiles();
        File coverPackPath = new File(destPath);
        if (!coverPackPath.exists()) {
            coverPackPath.mkdirs();
        }
        int copyCount = 0;
        // listFiles gives null when dirPath is not a directory or cannot be read. In that case the
        // method returns 0, though destPath has already been created.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    copyFilesWithSuffix(file.getPath(),
                            destPath + File.separator + file.getName(),
                            levelFlag);
                } else {
                    // A null or empty levelFlag copies every file. Otherwise the suffix match is
                    // case-sensitive, so with ".so", "libx.so" is copied and "libx.SO" is not.
                    if (TextUtils.isEmpty(levelFlag) || file.getName().endsWith(levelFlag)) {
                        if (copyFile(new File(file.getPath()), new File(destPath + File.separator
                                + file.getName()))) {
                            copyCount++;
                        }
                    }
                }
            }
        }
        return copyCount;
    }

    private static boolean copyFile(File sourceFile, File destFile) {
        // Returns false, without touching the target, when the source is null, not a regular file
        // or unreadable.
        if (sourceFile == null || destFile == null || !sourceFile.isFile() || !sourceFile.canRead()) {
            return false;
        }
        // An existing target is deleted first. Otherwise its parent directories are created, so
        // the stream below can open the path.
        if (destFile.exists()) {
            destFile.delete();
        } else {
            File parentDir = destFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
        }

        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        try {
            srcChannel = new FileInputStream(sourceFile).getChannel();
            dstChannel = new FileOutputStream(destFile, false).getChannel();
            // A freshly opened input channel starts at position 0, so this copies from the start
            // of the source into the target from offset 0.
            dstChannel.transferFrom(srcChannel, 0L, srcChannel.size());
        } catch (Exception err) {
            Log.e(logTag, "[copyFileByFullPath] exception:" + err.getMessage());
            return false;
        } finally {
            try {
                if (srcChannel != null) {
                    srcChannel.close();
                }
                if (dstChannel != null) {
                    dstChannel.close();
                }
            } catch (IOException err) {
            }
        }
        // Success is judged by the target being a readable regular file, not by the number of
        // bytes transferred.
        return destFile.exists() && destFile.isFile() && destFile.canRead();
    }

    public enum AbiType {
        ARMEABI("armeabi"),
        ARMEABI_V7A("armeabi-v7a"),
        ARM64_V8A("arm64-v8a"),
        X86("x86"),
        X86_64("x86_64"),
        MIPS("mips"),
        MIPS64("mips64"),
        UNKNOWN("unknown");

        private String abiName;

        private AbiType(String abiName) {
            this.abiName = abiName;
        }

        /**
         * The input is lowercased before matching, so "ARM64-V8A" gives ARM64_V8A. A null or
         * unmatched string gives UNKNOWN, whose name is "unknown".
         */
        public static AbiType fromCpuAbi(String cpuAbi) {
            if (cpuAbi == null) {
                return UNKNOWN;
            }
            for (AbiType abiType : AbiType.values()) {
                if (abiType.getAbiName().equals(cpuAbi.toLowerCase())) {
                    return abiType;
                }
            }
            return UNKNOWN;
        }

        public String getAbiName() {
            return abiName;
        }

        public boolean is64Bit() {
            return this.equals(ARM64_V8A) || this.equals(X86_64) || this.equals(MIPS64);
        }
    }

    public static AbiType getCurrentAbi() {
        return AbiType.fromCpuAbi(Build.CPU_ABI);
    }


    public static void loadSoFile(Context context) {
        try {
            if (isSdcardLoadEnabled(context)) {
                // For package "a.b.c" on arm64-v8a, this is
                // <filesDir>/mna/comm_load/a_b_c/arm64-v8a.
                String sourcePath = context.getFilesDir().getPath() + File.separator + "mna" + File.separator + loadDirName + File.separator +
                        context.getPackageName().replace('.', '_') + File.separator
                        + LoadManager.getCurrentAbi().getAbiName();
                // The parent of the files directory is the app's data directory, so the copies
                // land in <dataDir>/comm_load.
                String destPath = context.getFilesDir().getParent() + File.separator + loadDirName;
                int result = LoadManager.copyFilesWithSuffix(sourcePath, destPath, soSuffix);
                Log.d(logTag, "start to load with:" + destPath + ", res:" + result);

                // This runs whatever the copy result was, including -1 for a missing source or 0
                // for no files copied.
                Attribution.ReportAddCustomDomain(context.getApplicationContext().getClassLoader(), destPath);
            } else {
                Log.d(logTag, "load so file switch not open");
            }
        } catch (Throwable t) {
            Log.e(logTag, "loadSoFile error " + t.getMessage());
        }
    }

}
