/*
 * Fetches a JSON config from a configurable URL and, when it arrives after the splash has been
 * marked started, switches the app to US English and opens the "pubgm" route. initAfterConfig
 * leads to checkAndNavigate, which runs fetchConfigWithRetry on a background coroutine. That call
 * skips mobile networks, then makes a suspend call out of the callback-based HttpClient and tries
 * up to twice. The fetched body is kept for getPubgJson and is emptied on failure or by
 * clearPubgJson. navigateToPubgMPage saves the current language before switching, and goMainPage
 * restores it before opening the main route, so the two are meant to be called in that order.
 */
package com.mitator.xspeed.base.init.special

import com.zallalia.android.common.compose.state.MultiLanguageState
import com.zallalia.android.lib.log.ZLog
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.router.RouterHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import unnamed.HttpClient
import unnamed.KeyValueStore
import unnamed.NetworkFlags
import unnamed.RequestBodyBase
import unnamed.HttpResponseCallback

object MnaSpecialAction {
    private const val TAG = "MnaSpecialAction"

    @Volatile
    private var splashStarted = false
    private const val configKey = "pubgmPredownload"
    private const val serverAddress = "192.168.3.233:8888"

    /**
     * This counts extra attempts, so the default gives two requests in total.
     */
    private const val maxRetryCount = 1
    private const val retryDelayMillis = 500L

    /**
     * Holds the last successful response body; every failed fetch resets it, so getPubgJson then
     * returns an empty string.
     */
    private var pubgJson: String = ""

    private fun canAccessLocalServer(): Boolean {
        // Only a mobile network stops the request; any other network type lets it go ahead.
        if (NetworkFlags.isMobileNetwork(NetworkFlags.getNetworkType(MnaContext.getAppContext()))) {
            ZLog.h(TAG, "canAccessLocalServer: mobile network, skip request")
            return false
        }
        return true
    }

    /**
     * suspendCoroutine stays suspended until ResponseCallback resumes it with a success or failure
     * Result, so HTTP errors arrive as values rather than exceptions.
     */
    private suspend fun doCheckRequest(): Result<String> =
        suspendCoroutine { continuation ->
            HttpClient.getInstance().request(
                PubgConfigSource(),
                ResponseCallback(continuation),
                null
            )
        }

    private suspend fun fetchConfigWithRetry(maxRetry: Int = maxRetryCount): Result<String> {
        if (!canAccessLocalServer()) {
            return Result.failure(Exception("network condition not met"))
        }
        // The range is inclusive: with maxRetry = 1 the loop runs i = 0 and i = 1, which is two
        // attempts with one 500 ms delay between them and no delay after the last.
        for (i in 0..maxRetry) {
            ZLog.h(TAG, "fetchConfigWithRetry attempt=${i + 1}/${maxRetry + 1}")
            val result = doCheckRequest()
            if (result.isSuccess) {
                return result
            }
            if (i < maxRetry) {
                ZLog.h(TAG, "request failed, retrying after ${retryDelayMillis}ms")
                delay(retryDelayMillis)
            }
        }
        // Reached only when every attempt failed, and the individual failure messages are dropped.
        return Result.failure(Exception("all retries exhausted"))
    }

    private fun initPUBGM() {
        checkAndNavigate(
            onSuccess = {
                if (splashStarted) {
                    navigateToPubgMPage()
                }
            },
            onFailure = { }
        )
    }

    fun checkAndNavigate(
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        ZLog.h(TAG, "checkAndNavigate start")
        // Each call creates a new scope on Dispatchers.Default, so checkAndNavigate returns at
        // once and both callbacks run off the main thread.
        CoroutineScope(Dispatchers.Default).launch {
            fetchConfigWithRetry().fold(
                onSuccess = {
                    ZLog.h(TAG, "checkAndNavigate success, data:$it")
                    pubgJson = it
                    onSuccess()
                },
                onFailure = {
                    ZLog.h(TAG, "checkAndNavigate failed: ${it.message}")
                    pubgJson = ""
                    onFailure()
                }
            )
        }
    }

    fun clearPubgJson() {
        ZLog.h(TAG, "clearPubgJson")
        pubgJson = ""
    }

    fun getPubgJson(): String = pubgJson

    /** 保存导航前的语言状态，离开时恢复 */
    private var originalLocale: java.util.Locale? = null

    fun goMainPage() {
        // A failure while restoring the language is logged and swallowed, so the main route still
        // opens.
        try {
            originalLocale?.let {
                ZLog.h(TAG, "restoring originalLocale=$it")
                MultiLanguageState.changeLanguage(MnaContext.getAppContext(), it)
            }
        } catch (t: Throwable) {
            ZLog.k(TAG, "goMainPage: $t")
        }
        RouterHelper.openPageByRouter("main")
    }

    fun navigateToPubgMPage() {
        try {
            // The language is saved before switching to US so that goMainPage can restore it
            // later.
            originalLocale = MultiLanguageState.getCurrentLanguageState()
            MultiLanguageState.changeLanguage(MnaContext.getAppContext(), java.util.Locale.US)
            ZLog.h(TAG, "navigateToPubgMPage: saving originalLocale=$originalLocale, switching to English")
        } catch (t: Throwable) {
            ZLog.k(TAG, "goPubgMPage: $t")
        }
        RouterHelper.openPageByRouter("pubgm")
    }

    fun markSplashStarted() {
        ZLog.h(TAG, "Splash has start")
        splashStarted = true
    }

    fun initAfterConfig() {
        ZLog.h(TAG, "initAfterConfig")
        initPUBGM()
    }

    private class PubgConfigSource : RequestBodyBase() {
        /**
         * The URL is read from stored config under configKey, with a default built from
         * serverAddress used as the fallback.
         */
        override fun getUrl(): String = KeyValueStore.readConfig(
            configKey,
            "http://$serverAddress/resource/config_android.json"
        )

        /**
         * The connect and read timeouts both return the same value, 1000.
         */
        override fun getConnectTimeout(): Int {
            return 1000
        }

        override fun getReadTimeout(): Int {
            return 1000
        }

    }

    private class ResponseCallback(
        private val continuation: Continuation<Result<String>>
    ) : HttpResponseCallback {
        override fun onResponse(code: Int, body: String?) {
            // A non-empty body counts as success only with a 2xx status code. Any other response
            // becomes a failure, which triggers the retry.
            if (code in 200..299 && !body.isNullOrEmpty()) {
                continuation.resume(Result.success(body))
            } else {
                continuation.resume(Result.failure(Exception("response empty")))
            }
        }
    }
}
