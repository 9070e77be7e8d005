/*
 * A no-argument callback that launches the given media app by package name; nothing happens when
 * the package name is null or empty, and a null app name is passed as empty.
 */
package com.mitator.xspeed.base.tab.acc

import android.text.TextUtils
import com.mitator.xspeed.utils.APKUtilsExtra
import unnamed.AccMediaInfo

class AccMediaSupportAppLaunch(
    val app : AccMediaInfo,
):()->Unit {
    override fun invoke() {
         if (!TextUtils.isEmpty(app.packageName)) {
                    APKUtilsExtra.startApp(
                        app.packageName ?: "",
                        app.appName ?: ""
                    )
                }
    }
}
