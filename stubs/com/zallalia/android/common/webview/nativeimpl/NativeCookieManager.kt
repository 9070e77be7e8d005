// Stands in for the renamed private framework's web cookie helper (com.zallalia.android.common.webview.nativeimpl.NativeCookieManager), on android.webkit.CookieManager.
package com.zallalia.android.common.webview.nativeimpl

import android.webkit.CookieManager

/** Sets cookies for the app's web views and writes them to storage. */
object NativeCookieManager {

    /** Sets [key]=[value] for [url] with the given path, domain and lifetime in seconds. */
    fun setCookie(url: String, key: String, value: String, path: String, domain: String?, maxAgeSeconds: Long) {
        val cookie = StringBuilder()
        cookie.append(key).append('=').append(value)
        cookie.append("; path=").append(path)
        if (!domain.isNullOrEmpty()) {
            cookie.append("; domain=").append(domain)
        }
        cookie.append("; max-age=").append(maxAgeSeconds)
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        manager.setCookie(url, cookie.toString())
    }

    fun syncCookie() {
        CookieManager.getInstance().flush()
    }
}
