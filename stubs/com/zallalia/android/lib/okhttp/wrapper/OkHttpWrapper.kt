// Stands in for the renamed private framework's OkHttp setup helper (com.zallalia.android.lib.okhttp.wrapper.OkHttpWrapper).
package com.zallalia.android.lib.okhttp.wrapper

import android.content.Context
import com.zallalia.android.lib.log.ZLog
import com.zallalia.android.lib.utils.LimitedQueue
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Builds the app's OkHttp clients (timeouts in ms, the app's cache dir) and a network interceptor
 * that keeps a list of the latest requests (method, url, code, time) and logs them when asked.
 */
object OkHttpWrapper {

    private const val TAG = "OkHttpWrapper"
    private const val CACHE_SIZE = 10L * 1024 * 1024

    @Volatile
    private var requestCache = LimitedQueue<String>(50)

    /** How many requests the list keeps. */
    @JvmStatic
    fun setMaxRequestNumInRequestCacheList(max: Int) {
        val next = LimitedQueue<String>(if (max > 0) max else 1)
        next.addAll(requestCache)
        requestCache = next
    }

    /**
     * A builder with the given timeouts (ms) and an HTTP cache in the app's cache dir; [debug]
     * also logs every request's headers.
     */
    @JvmStatic
    fun getOkHttpClientBuilder(
        context: Context,
        connectTimeout: Long,
        readTimeout: Long,
        writeTimeout: Long,
        debug: Boolean
    ): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .cache(okhttp3.Cache(java.io.File(context.cacheDir, "okhttp"), CACHE_SIZE))
        if (debug) {
            builder.addInterceptor(Interceptor { chain ->
                val request = chain.request()
                ZLog.q(TAG, "${request.method} ${request.url} headers: ${request.headers}")
                chain.proceed(request)
            })
        }
        return builder
    }

    /** Records each request in the request list and, with [enableLog], logs it. */
    @JvmStatic
    fun generateNetworkInterceptor(enableLog: Boolean): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val start = System.currentTimeMillis()
        try {
            val response = chain.proceed(request)
            val line = "${request.method} ${request.url} -> ${response.code} in ${System.currentTimeMillis() - start}ms"
            requestCache.add(line)
            if (enableLog) ZLog.q(TAG, line)
            response
        } catch (e: Exception) {
            val line = "${request.method} ${request.url} -> $e in ${System.currentTimeMillis() - start}ms"
            requestCache.add(line)
            if (enableLog) ZLog.k(TAG, line)
            throw e
        }
    }
}
