// Stands in for the renamed private framework's OS version info (com.zallalia.android.lib.utils.os.BuildUtils).
package com.zallalia.android.lib.utils.os

import android.os.Build

/** f(): the SDK level; d(): the Android release name (e.g. "14"). */
class BuildUtils {

    companion object a {
        fun f(): Int = Build.VERSION.SDK_INT

        fun d(): String = Build.VERSION.RELEASE ?: ""
    }
}
