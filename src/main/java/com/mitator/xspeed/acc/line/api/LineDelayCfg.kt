package com.mitator.xspeed.acc.line.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.core.login.MnaLogin
import unnamed.AccLineDelayResponse
import unnamed.Base64Helper
import unnamed.DelayResult
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.ResultCallback2

/**
 * The server's latest delays of the destination lines ("net/latest"), kept in memory and in
 * KeyValueStore so the line pickers can add the line delay to the delay measured to a country.
 */
object LineDelayCfg {
    private const val TAG = "LineDelayCfg:::"
    private const val KEY_LINE_DELAY_CFG = "KEY_LINE_DELAY_CFG"
    private const val KEY_LINE_DELAY_CFG_TIME = "KEY_LINE_DELAY_CFG_TIME"

    /** A cached table younger than this is not fetched again at start-up. */
    private const val REFRESH_INTERVAL_MS = 10 * 60 * 1000L

    @Volatile
    private var cache: List<DelayResult>? = null

    /** Fetches the table unless the cached one is still fresh. */
    fun fetchLineDelayCfg() {
        val last = KeyValueStore.getLong(KEY_LINE_DELAY_CFG_TIME, 0L)
        if (getCacheLineDelayCfg() != null && System.currentTimeMillis() - last < REFRESH_INTERVAL_MS) {
            LogHelper.logDebug("${TAG}fetchLineDelayCfg cache still fresh")
            return
        }
        request(null)
    }

    /** Fetches the table now; callback gets true when a new table was stored. */
    fun fetchLineDelayCfgImmediately(callback: (Boolean) -> Unit) {
        request(callback)
    }

    /** The cached table, or null when none was fetched yet. */
    fun getCacheLineDelayCfg(): List<DelayResult>? {
        cache?.let { return it }
        val json = KeyValueStore.getString(KEY_LINE_DELAY_CFG, "")
        if (json.isEmpty()) {
            return null
        }
        val parsed: List<DelayResult>? = try {
            Gson().fromJson(json, object : TypeToken<List<DelayResult>>() {}.type)
        } catch (e: Exception) {
            LogHelper.logWarning("${TAG}getCacheLineDelayCfg parse failed:${e.message}")
            null
        }
        cache = parsed
        return parsed
    }

    /** The smallest positive line delay of the country line, or 0 when none is known. */
    fun getMinDelayByClbKey(clbKey: String): Int {
        return getCacheLineDelayCfg()
            ?.filter { it.clbKey == clbKey && it.delay > 0 }
            ?.minOfOrNull { it.delay }
            ?: 0
    }

    private fun request(callback: ((Boolean) -> Unit)?) {
        val actionParams = MnaNetWorkApi.buildActionParams(MnaLogin.loginRet, "")
        CountryLineApi.apiService.getLineDelay(Base64Helper.encode(actionParams.toString()))
            .enqueue(object : ResultCallback2<AccLineDelayResponse>() {
                override fun onSuccess(result: AccLineDelayResponse) {
                    val results = result.content?.results?.filterNotNull()
                    if (results.isNullOrEmpty()) {
                        callback?.invoke(false)
                        return
                    }
                    cache = results
                    KeyValueStore.putString(KEY_LINE_DELAY_CFG, Gson().toJson(results))
                    KeyValueStore.putLong(KEY_LINE_DELAY_CFG_TIME, System.currentTimeMillis())
                    callback?.invoke(true)
                }

                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    callback?.invoke(false)
                }

                override fun onLoginError(code: Int, msg: String) {
                    super.onLoginError(code, msg)
                    callback?.invoke(false)
                }
            })
    }
}
