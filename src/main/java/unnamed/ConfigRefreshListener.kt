/*
 * Callback that AdConfigHolder.fetchConfig hands to the request. On success it logs the response
 * with whitespace stripped, stores the raw response into holder.config, then forwards to the
 * optional wrapped callback. On failure it only logs and forwards.
 */
package unnamed

import android.text.TextUtils
import com.mitator.xspeed.api.MnaRequestConfig

internal class ConfigRefreshListener(
    private val callback: MnaRequestConfig.Callback?,
    private val holder :AdConfigHolder) : MnaRequestConfig.Callback {
    override fun onSuccess(code: Int, response: String) {
        if (callback == null && !TextUtils.isEmpty(holder.config)) {
            GameLogger.logMnaad("刷新广告配置 ${holder.key} onSuccess :  ${response.replace("\\s".toRegex(), "")}")
        } else {
            GameLogger.logMnaad("刷新广告配置 ${holder.key} onSuccess :  " + response.replace("\\s".toRegex(), ""))
        }
        // This must come before the forward below: the callback built by requestAdConfig calls
        // getAdConfig, which reads holder.config.
        holder.config =  response
        if (callback != null) {
            callback.onSuccess(code, response)
        }
    }

    override fun onFailed(code: Int, msg: String) {
        GameLogger.logMnaad("刷新广告配置 ${holder.key} onFailed ${holder.key}" + " " + code + " " + msg)
        if (callback != null) {
            callback.onFailed(code, msg)
        }
    }

}
