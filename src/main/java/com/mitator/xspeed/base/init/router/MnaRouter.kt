package com.mitator.xspeed.base.init.router

import android.content.Intent
import android.net.Uri
import com.zallalia.android.framework.router.RouterAction
import com.mitator.xspeed.router.RouterHelper
import unnamed.LogHelper
import unnamed.UrlUtils

/**
 * Opens router pages. A route URL is "<scheme>://<name>?k=v", the scheme being the one the
 * framework router answers to; a bare "<name>?k=v" gets that scheme put in front.
 */
object MnaRouter {
    private const val TAG = "MnaRouter"

    private var scheme: String = ""

    fun init() {
        scheme = RouterAction.a.e()
        LogHelper.logInfo("$TAG init scheme:$scheme")
    }

    private fun getScheme(): String {
        if (scheme.isEmpty()) {
            scheme = RouterAction.a.e()
        }
        return scheme
    }

    fun openRouterUri(uri: Uri) {
        openRouter(uri.toString())
    }

    fun openRouter(url: String?) {
        if (url.isNullOrEmpty()) {
            LogHelper.logInfo("$TAG openRouter empty url")
            return
        }
        // An http(s) address is shown in the web page, anything else is a route.
        if (UrlUtils.isHttpUrl(url)) {
            RouterHelper.openWebPage(url)
            return
        }
        val routerUrl = if (url.contains("://")) url else getScheme() + "://" + url
        LogHelper.logInfo("$TAG openRouter:$routerUrl")
        if (routerUrl.startsWith(RouterHelper.getFinalURL("web"))) {
            RouterAction.a.j(routerUrl, Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            RouterAction.a.i(routerUrl)
        }
    }
}
