package com.mitator.xspeed.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.text.TextUtils
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.R
import unnamed.AppPackageUtils
import unnamed.LogHelper

/**
 * APK tools
 */
object APKUtilsExtra: AppPackageUtils() {

    /**
     * Get version of application by package name (multiple packages names possible)
     *
     * @param context     Context
     * @param packageName APK package name, multiple package names are separated by commas or semicolons
     * @return APP version number
     */
    @JvmStatic
    fun getInstalledVersionCode(context: Context?, packageName: String?): Int {
        // A null context or an empty or null name returns 0, the same result as "nothing
        // installed".
        if ((context == null) || TextUtils.isEmpty(packageName)) {
            return 0
        }

        // Needed for the smart cast, since TextUtils.isEmpty does not tell the compiler that
        // packageName is non-null.
        if (null != packageName) {
            // Splits on ',' or ';' and drops only trailing empty entries. "a;b;" gives [a, b], but
            // "a;;b" keeps an empty entry in the middle.
            val apks = packageName.split("[,;]".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // Names are tried in list order, and the first installed one wins, so the order sets
            // the priority.
            for (apk in apks) {
                val pkgInfo = getInstalledPackage(context, apk)
                if (null != pkgInfo) {
                    return pkgInfo.versionCode
                }
            }
        }

        return 0
    }

    /**
     * Is the application installed (number of multiple packages is possible)
     *
     * @param context     Context
     * @param packageName APK package name, multiple package names are separated by commas or semicolons
     * @return Is the APP installed?
     */
    @JvmStatic
    fun isApkInstalled(context: Context?, packageName: String?): Boolean {
        if ((context == null) || TextUtils.isEmpty(packageName)) {
            return false
        }

        if (null != packageName) {
            val apks = packageName.split("[,;]".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (apk in apks) {
                val pkgInfo = getInstalledPackage(context, apk)
                if (null != pkgInfo) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Get package information by package name (multiple package names possible)
     *
     * @param context Context
     * @param packageName String
     * @return package information
     */
    fun getPackageInfo(context: Context?, packageName: String?): PackageInfo? {
        if ((context == null) || TextUtils.isEmpty(packageName)) {
            return null
        }

        if (null != packageName) {
            val apks = packageName.split("[,;]".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (apk in apks) {
                val pkgInfo = getInstalledPackage(context, apk)
                if (null != pkgInfo) {
                    return pkgInfo
                }
            }
        }
        return null
    }

    /**
     * Get real package names by multi package names
     *
     * @param context Context
     * @param packageName String
     * @return installed APK name
     */
    fun getRealPackageNameByMutiPkgName(context: Context?, packageName: String?): String {
        if ((context == null) || TextUtils.isEmpty(packageName)) {
            return ""
        }

        if (null != packageName) {
            val apks = packageName.split("[,;]".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (apk in apks) {
                val pkgInfo = getInstalledPackage(context, apk)
                if (null != pkgInfo) {
                    // Returns the name as written in the list, not one read from pkgInfo.
                    return apk
                }
            }
        }
        return ""
    }

    /**
     * Signature MD5 of the first installed package among the given package names
     */
    fun getSigMd5ByMutiPkgName(context: Context?, packageName: String?): String {
        // When none of the names is installed, an empty name is passed on.
        val realApkName = getRealPackageNameByMutiPkgName(context, packageName)
        return getSigMd5ByPkgName(context, realApkName, false)
    }


    fun startApp(packageName: String, appName: String) {
        // packageName may be a comma- or semicolon-separated list. The first installed entry is
        // the one launched.
        val pkgInfo: PackageInfo? = getPackageInfo(MnaContext.getAppContext(), packageName)
        if (pkgInfo == null) {
            MnaContext.showToastById(R.string.game_not_installed)
            return
        }

        MnaContext.showToastMessage(MnaContext.getStringById(R.string.pulling_up_for_you) + appName)
        try {
            // Uses the single resolved package name, not the raw list.
            startApp(MnaContext.getAppContext(), pkgInfo.packageName)
        } catch (e: java.lang.Exception) {
            LogHelper.logInfo("launchGameApp exception:" + e.message)
            MnaContext.showToastMessage(MnaContext.getStringById(R.string.launch_game_failed))
        }
    }
}
