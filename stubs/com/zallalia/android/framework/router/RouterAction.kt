// Stands in for the renamed private framework's router (com.zallalia.android.framework.router.RouterAction).
package com.zallalia.android.framework.router

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.zallalia.android.framework.ZixieContext
import com.zallalia.android.lib.log.ZLog

/**
 * Routes are URLs `<scheme>://<host>?k=v`. Opening one starts, inside this app's package, the
 * activity whose manifest intent-filter names that scheme and host (the manifest is the route
 * table). Every query parameter is also put on the Intent as a string extra.
 */
class RouterAction {

    companion object a {
        private const val TAG = "RouterAction"
        private const val SCHEME = "xriver"

        /** The same companion, under the field name Java callers use. */
        @JvmField
        val a_4: a = this

        /** The route scheme. */
        fun e(): String = SCHEME

        /** `<scheme>://<host>` */
        @JvmStatic
        fun a(host: String): String = c(e(), host, null)

        /** `<scheme>://<host>?k=v&...`; values go in as given (callers encode them). */
        fun c(scheme: String, host: String, params: Map<String, String>?): String {
            val sb = StringBuilder()
            sb.append(scheme).append("://").append(host)
            if (!params.isNullOrEmpty()) {
                var first = !host.contains('?')
                for ((k, v) in params) {
                    sb.append(if (first) '?' else '&').append(k).append('=').append(v)
                    first = false
                }
            }
            return sb.toString()
        }

        /** The route URL of [host] with [params] in this app's scheme. */
        @JvmStatic
        fun d(host: String, params: Map<String, String>?): String = c(e(), host, params)

        /** Opens a route URL. */
        fun i(url: String): Boolean = j(url, 0)

        /** Opens a route URL with extra Intent flags. */
        @JvmStatic
        fun j(url: String, flags: Int): Boolean {
            val context: Context = ZixieContext.getCurrentActivity() ?: ZixieContext.getApplicationContext() ?: return false
            val intent = buildIntent(context, url) ?: return false
            var allFlags = flags
            if (context !is Activity) {
                allFlags = allFlags or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.addFlags(allFlags)
            return launch(url) { context.startActivity(intent) }
        }

        /** Opens the route of [host]. */
        @JvmStatic
        fun q(host: String): Boolean = i(a(host))

        /** Opens the route of [host] with [params]. */
        @JvmStatic
        fun r(host: String, params: Map<String, String>?): Boolean = i(d(host, params))

        /** Opens the route of [host] with [params] and extra Intent flags. */
        fun s(host: String, params: Map<String, String>?, flags: Int): Boolean = j(d(host, params), flags)

        /** Opens a route URL from [activity] for a result. */
        @JvmStatic
        fun k(activity: Activity, url: String, requestCode: Int): Boolean {
            val intent = buildIntent(activity, url) ?: return false
            @Suppress("DEPRECATION")
            return launch(url) { activity.startActivityForResult(intent, requestCode) }
        }

        /** Opens a route URL from [fragment] for a result; the fragment gets onActivityResult. */
        @JvmStatic
        fun l(fragment: Fragment, url: String, requestCode: Int): Boolean {
            val context = fragment.context ?: return false
            val intent = buildIntent(context, url) ?: return false
            @Suppress("DEPRECATION")
            return launch(url) { fragment.startActivityForResult(intent, requestCode) }
        }

        private fun launch(url: String, start: () -> Unit): Boolean {
            return try {
                start()
                true
            } catch (e: ActivityNotFoundException) {
                ZLog.k(TAG, "no page for route: $url")
                false
            } catch (e: Exception) {
                ZLog.k(TAG, "open route failed: $url $e")
                false
            }
        }

        /**
         * A VIEW Intent for [url] restricted to this package, with the query parameters as string
         * extras; null when the URL is not a route or no page of this app answers it.
         */
        private fun buildIntent(context: Context, url: String): Intent? {
            val uri = try {
                Uri.parse(url)
            } catch (e: Exception) {
                null
            }
            if (uri == null || uri.scheme.isNullOrEmpty() || uri.host.isNullOrEmpty()) {
                ZLog.k(TAG, "not a route url: $url")
                return null
            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(context.packageName)
            if (uri.isHierarchical) {
                for (name in uri.queryParameterNames) {
                    intent.putExtra(name, uri.getQueryParameter(name))
                }
            }
            if (intent.resolveActivity(context.packageManager) == null) {
                ZLog.k(TAG, "no page for route: $url")
                return null
            }
            return intent
        }
    }
}
