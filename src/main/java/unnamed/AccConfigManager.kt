/*
 * Fetches an AccConfig from MnaCloudRequest for an app id, fd and game IP. A response is turned
 * into a config in one of two ways. A nonzero errno, or JSON that cannot be parsed, gives a bare
 * config holding the errno in proxyIndex and the raw body in vpnServer. The async variants run
 * fetchConfig inside a BackgroundExecutor task and pass the result to a ResponseHandler. The
 * object also holds a pending and a current config, which are independent of the fetch path.
 */
package unnamed

import android.net.Network

import com.mitator.xspeed.acc.config.AccConfig

object AccConfigManager {
    /**
     * Both configs stay null until their setter is first called; the getters hide that null by
     * returning a new AccConfig.
     */
    private var pendingConfig: AccConfig? = null
    private var currentConfig: AccConfig? = null

    interface ResponseHandler {
        fun onResponse(accConfig: AccConfig)
    }

    /**
     * Uses game IP "0", and both callbacks are invoked from inside the BackgroundExecutor task,
     * not on the caller's thread.
     */
    fun requestAccConfig(appid: Int, fd: Int, successAction: (AccConfig) -> Unit, failedAction: (Int) -> Unit) {
        requestAccConfigForGame(appid, "0", fd, successAction, failedAction)
    }

    private fun notifyHandler(appid: Int, fd: Int, gameIP: String, responseHandler: ResponseHandler) {
        responseHandler.onResponse(fetchConfig(appid, fd, gameIP))
    }

    fun requestAccConfigWithHandler(appid: Int, fd: Int, responseHandler: ResponseHandler) {
        requestAccConfigWithHandlerForGame(appid, "0", fd, responseHandler)
    }

    /**
     * Returns at once; both the network fetch and the handler call happen inside the submitted
     * task.
     */
    fun requestAccConfigWithHandlerForGame(appid: Int, gameIP: String, fd: Int, responseHandler: ResponseHandler) {
        BackgroundExecutor.getInstance().execute {
            notifyHandler(appid, fd, gameIP, responseHandler)
        }
    }

    /**
     * On an error, proxyIndex carries the errno so callers can tell failure apart; for example
     * errno 5 gives proxyIndex 5 and vpnServer set to the raw body. On success, priority is set to
     * appid before initDerivedData runs.
     */
    fun fetchConfig(appid: Int, fd: Int, gameIP: String): AccConfig {
        val ret = MnaCloudRequest.requestGameAccess(appid, gameIP, fd)
        return if (ret.errno != 0) {
            AccConfig().apply {
                proxyIndex = ret.errno
                vpnServer = ret.json
            }
        } else {
            JsonUtil.fromJson(ret.json, AccConfig::class.java)?.apply {
                proxyIndex = ret.errno
                vpnServer = ret.json
                priority = appid
                initDerivedData()
            } ?: AccConfig().apply {
                proxyIndex = ret.errno
                vpnServer = ret.json
            }
        }
    }

    /**
     * Same logic as fetchConfig, except the given Network, which may be null, is passed to the
     * request.
     */
    fun fetchConfigOnNetwork(appid: Int, fd: Int, gameIP: String, network: Network?): AccConfig {
        val ret = MnaCloudRequest.requestGameAccessWithNetwork(appid, gameIP, fd, network)
        return if (ret.errno != 0) {
            AccConfig().apply {
                proxyIndex = ret.errno
                vpnServer = ret.json
            }
        } else {
            JsonUtil.fromJson(ret.json, AccConfig::class.java)?.apply {
                proxyIndex = ret.errno
                vpnServer = ret.json
                priority = appid
                initDerivedData()
            } ?: AccConfig().apply {
                proxyIndex = ret.errno
                vpnServer = ret.json
            }
        }
    }

    fun getConfigForAppAndFdOnNetwork(appid: Int, fd: Int, network: Network?): AccConfig {
        return fetchConfigOnNetwork(appid, fd, "0", network)
    }

    fun requestAccConfigForGame(
        appid: Int,
        gameIP: String,
        fd: Int,
        successAction: (AccConfig) -> Unit,
        failedAction: (Int) -> Unit
    ) {
        // A proxyIndex of 0 goes to successAction; any other value is handed to failedAction as
        // the error code.
        val callbackAdapter = object : ResponseHandler {
            override fun onResponse(accConfig: AccConfig) {
                if (accConfig.proxyIndex == 0) {
                    successAction(accConfig)
                } else {
                    val errno = accConfig.proxyIndex
                    failedAction(errno)
                }
            }
        }
        requestAccConfigWithHandlerForGame(appid, gameIP, fd, callbackAdapter)
    }

    fun getConfigForAppAndFd(appid: Int, fd: Int): AccConfig {
        return fetchConfig(appid, fd, "0")
    }

    fun getConfigForApp(appid: Int): AccConfig {
        return fetchConfig(appid, 0, "0")
    }

    fun setPendingConfig(accConfig: AccConfig?) {
        // A null argument is stored as a fresh AccConfig, so this field is never null after any
        // setter call.
        pendingConfig = accConfig ?: AccConfig()
    }

    fun setCurrentConfig(accConfig: AccConfig?) {
        currentConfig = accConfig ?: AccConfig()
    }

    /**
     * If no config was ever set, each call returns a new instance, so edits to the returned object
     * are not kept.
     */
    fun getPendingConfig(): AccConfig = pendingConfig ?: AccConfig()

    fun getCurrentConfig(): AccConfig = currentConfig ?: AccConfig()
}
