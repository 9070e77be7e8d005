// Stands in for the renamed private framework's app-rating helper (com.zallalia.android.common.praise.UserPraiseManager).
package com.zallalia.android.common.praise

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.zallalia.android.lib.log.ZLog

/**
 * Opens this app's page in an app market: the first installed market of the preferred list, else
 * whatever handles market:// links.
 */
object UserPraiseManager {

    private val markets = ArrayList<String>()

    /** The markets to prefer, in order. */
    fun setMarketPackageName(packages: List<String>) {
        markets.clear()
        markets.addAll(packages)
    }

    /** Opens this app's market page; false when no market can show it. */
    fun launchMarket(activity: Activity): Boolean {
        val uri = Uri.parse("market://details?id=" + activity.packageName)
        for (market in markets) {
            val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(market)
            if (intent.resolveActivity(activity.packageManager) != null) {
                return start(activity, intent)
            }
        }
        return start(activity, Intent(Intent.ACTION_VIEW, uri))
    }

    private fun start(activity: Activity, intent: Intent): Boolean {
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            ZLog.k("UserPraiseManager", "no market: $e")
            false
        }
    }
}
