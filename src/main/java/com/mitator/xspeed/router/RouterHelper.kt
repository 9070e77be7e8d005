/*
 * Groups the app's navigation entry points: building router URLs, opening router pages or web
 * pages, launching the system browser, and checking which screen is in front. Most calls hand a
 * path host and an optional string map to RouterAction.a. openPageBothRouterAndHttpUrl chooses
 * between the web-page route and openFinalURL depending on whether the string is an HTTP URL.
 * openVipPage chooses between the main tab and the web route depending on MnaContext.isXriverMode.
 * The object holds no mutable state.
 */
package com.mitator.xspeed.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import com.zallalia.android.framework.router.RouterAction
import com.mitator.xspeed.core.MnaContext
import unnamed.LogHelper
import unnamed.NetworkHost
import unnamed.UrlUtils

@StabilityInferred(parameters = 1)
object RouterHelper {

    // PUBGM 加速界面的 Activity 类名
    private const val PUBGM_ACTIVITY_NAME = "PubgMPreDownloadActivity"

    fun getNeedCheckInterceptHostList(): List<String> {
        return emptyList()
    }

    fun getNeedLoginInterceptHostList(): List<String> {
        return emptyList()
    }

    /**
     * Only the "splash" host is in this list; the two lists above are always empty.
     */
    fun getSkipListHostList(): List<String> {
        return listOf("splash")
    }

    fun getFinalURL(pathHost: String, para: Map<String, String>?): String {
        return RouterAction.a.c(RouterAction.a.e(), pathHost, para)
    }

    fun getFinalURL(pathHost: String): String {
        return RouterAction.a.a(pathHost)
    }

    fun openFinalURL(pathHost: String) {
        innerOpenFinalURL(pathHost)
    }

    private fun innerOpenFinalURL(url: String) {
        // A URL that starts with the final URL built for the "web" host takes the branch that also
        // passes Intent.FLAG_ACTIVITY_NEW_TASK; any other string goes through the single-argument
        // call.
        if (url.startsWith(getFinalURL("web"))) {
            RouterAction.a.j(url, Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            RouterAction.a.i(url)
        }
    }

    fun openPageByRouter(pathHost: String) {
        RouterAction.a.q(pathHost)
    }

    fun openPageByRouter(pathHost: String, para: Map<String, String>?) {
        RouterAction.a.r(pathHost, para)
    }

    fun openWebPage(
        url: String,
        showTitle: Boolean = false
    ) {
        // The target URL is encoded with UrlUtils.encodeUrlComponent so it travels as one "url"
        // parameter of the "web" route; the "showtitle" entry is added only when showTitle is
        // true.
        openPageByRouter("web",
            hashMapOf<String, String>().apply {
                put("url", UrlUtils.encodeUrlComponent(url))
                if (showTitle) {
                    put("showtitle", "0")
                }
            })
    }

    /**
     * Returns true only when an activity resolves the ACTION_VIEW intent and startActivity returns
     * without throwing; no handler, or any Throwable, is logged and yields false.
     */
    fun openSystemBrowser(context: Context, url: String): Boolean {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                return true
            } else {
                LogHelper.logInfo("openSystemBrowser can not find system, browser, error:${url}")
            }
        } catch (e: Throwable) {
            LogHelper.logInfo("openSystemBrowser error:${url}")
        }
        return false
    }

    fun openVipPage() {
        // In Xriver mode the VIP content is opened as the "vip_tab" tab of the main page;
        // otherwise the VIP base URL from NetworkHost is opened through the "web" route with
        // showtitle set to "0".
        if (MnaContext.isXriverMode) {
            openPageByRouter(
                "main",
                hashMapOf(
                    "tab" to "vip_tab"
                )
            )
        } else {
            openPageByRouter(
                "web",
                hashMapOf<String, String>().apply {
                    put("url", UrlUtils.encodeUrlComponent(NetworkHost.getVipBaseUrl()))
                    put("showtitle", "0")
                })
        }
    }

    fun openPageBothRouterAndHttpUrl(url: String) {
        // A string that UrlUtils.isHttpUrl accepts is wrapped in the web route with default title
        // handling; anything else is passed as-is to openFinalURL.
        if (UrlUtils.isHttpUrl(url)) {
            openWebPage(url)
        } else {
            openFinalURL(url)
        }
    }

    /**
     * 检查当前是否处于PUBGM加速界面
     */
    fun isOnPubgmPage(): Boolean {
        val currentActivity = com.mitator.xspeed.core.MnaContext.currentActivity
        // Compares only the simple class name, so an activity of that name in any package matches;
        // a null current activity yields false.
        return currentActivity?.javaClass?.simpleName == PUBGM_ACTIVITY_NAME
    }
}
