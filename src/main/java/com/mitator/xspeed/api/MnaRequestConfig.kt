package com.mitator.xspeed.api

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import unnamed.LogHelper

/**
 * Fetches a config file (JSON text) from its address; the answer comes on the main thread:
 * onSuccess with the HTTP code and the text, or onFailed with a code (-1: no answer) and why.
 */
class MnaRequestConfig {

    interface Callback {
        fun onSuccess(code: Int, response: String)

        fun onFailed(code: Int, msg: String)
    }

    /** The callback of a config request under the name the ad module gives it. */
    interface RequestCallback : Callback

    companion object {
        private const val TAG = "MnaRequestConfig"

        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
        }

        private val mainHandler = Handler(Looper.getMainLooper())
    }

    fun get(url: String, callback: Callback?) {
        val request = try {
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            LogHelper.logInfo("$TAG bad url:$url")
            mainHandler.post { callback?.onFailed(-1, "bad url: $url") }
            return
        }
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogHelper.logInfo("$TAG get $url failed:${e.message}")
                mainHandler.post { callback?.onFailed(-1, e.message ?: "request failed") }
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code
                val body = try {
                    response.use { it.body?.string() ?: "" }
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                mainHandler.post {
                    if (code in 200..299) {
                        callback?.onSuccess(code, body)
                    } else {
                        callback?.onFailed(code, "http $code")
                    }
                }
            }
        })
    }
}
