/*
 * Sets up an X5 WebView entirely from its init block. It installs a client that keeps every link
 * navigation inside this view, and it turns on JavaScript, DOM storage, zoom, app cache and
 * geolocation. It also exposes a bridge object to page scripts under the name CalledByJS, through
 * which a page can call show to open a MessageDialog with its own text.
 */
package com.tencent.xriver.ui.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.widget.TextView

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 基于X5内核的WebView
 */
class X5WebView @SuppressLint("SetJavaScriptEnabled") constructor(context: Context, attrs: AttributeSet) :
    WebView(context, attrs) {
    internal var title: TextView? = null
    private val urlClient = UrlLoadingClient()

    init {
        setWebViewClient(urlClient)
        initSettings()
        this.view.isClickable = true
    }

    private fun initSettings() {
        val mWebSettings: WebSettings = this.settings
        mWebSettings.javaScriptEnabled = true
        //支持js是否自动打开窗口
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true

        //允许加入文件访问
        mWebSettings.allowFileAccess = true
        //设置页面的布局算法
        mWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //允许加载内容在一个普通的视窗中
        mWebSettings.loadWithOverviewMode = true

        //缩放支持
        mWebSettings.setSupportZoom(true)
        mWebSettings.builtInZoomControls = false

        // 使用广视图
        mWebSettings.useWideViewPort = true

        //支持多窗口
        mWebSettings.setSupportMultipleWindows(true)

        //启用应用缓冲
        mWebSettings.setAppCacheEnabled(true)

        //启用DOM存储
        mWebSettings.domStorageEnabled = true

        //启用地理定位
        mWebSettings.setGeolocationEnabled(true)

        //最大缓存容量
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)

        //缓存模式:不使用缓存，只从网络获取数据
        mWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        //注入JS接口，页面中可通过“CalledByJS.方法名”的方式调用
        this.addJavascriptInterface(JsBridge(), "CalledByJS")
    }

    /**
     * URL加载的客户端，所有链接都在当前WebView中打开。
     */
    class UrlLoadingClient : WebViewClient() {
        /**
         * Loads every URL into the same view and returns true, which marks the navigation as
         * handled so no other app is asked to open it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    /**
     * 供页面JS调用的接口
     */
    inner class JsBridge {
        /**
         * Only methods carrying this annotation can be called from page script, and show receives
         * whatever string the page passes.
         */
        @JavascriptInterface
        fun show(text: String) {
            // context here is the enclosing X5WebView's, which the bridge can reach because it is
            // an inner class.
            MessageDialog(context, text).show()
        }
    }
}
