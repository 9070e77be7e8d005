/*
 * Receives calls that the native xriver_jni_acc library makes into Kotlin. It binds a native
 * socket to the primary or secondary network, and it turns traffic and DNS reports into EventBus
 * events that it also logs through BuglyLog. The library is loaded in the constructor, so an
 * instance must exist before initJniCaller or unInitJniCaller is called.
 */
package com.tencent.xriver.core

import android.os.Build
import android.os.ParcelFileDescriptor
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.core.service.boost.AccServiceCore
import com.tencent.xriver.events.DnsResolvedEvent
import com.tencent.xriver.events.TrafficEvent
import com.tencent.xriver.utils.NetworkUtils
import org.greenrobot.eventbus.EventBus
import org.koin.standalone.KoinComponent

//Only Java Call from Cpp!!!!!
class Cpp2JavaHandler: KoinComponent {
    companion object {
        const val TAG = "Cpp2JavaHandler"
    }

    init {
        System.loadLibrary("xriver_jni_acc")
    }

    external fun initJniCaller()
    external fun unInitJniCaller()

    /**
     * Maps networkType to a Network from AccServiceCore's holder; a type matching neither the
     * primary nor the secondary type gives null and a false return.
     */
    fun bindSocket2Network(networkType: Int, socketFd: Int):Boolean {

        val accCore: AccServiceCore by lazy {
            getKoin().get<AccServiceCore>()
        }

        val network = when (networkType) {
            NetworkUtils.getPrimaryType() -> {
                accCore.getNetworkHolder().getPrimaryNetwork()
            }

            NetworkUtils.getSecondaryType() -> {
                accCore.getNetworkHolder().getSecondaryNetwork()
            }

            else -> {
                null
            }
        }

        try {
            // Network.bindSocket with a FileDescriptor needs API 23, so older devices fall through
            // to the warning and return false.
            if (null != network && Build.VERSION.SDK_INT >= 23) {
                // adoptFd wraps the native descriptor without duplicating it; detachFd in finally
                // gives up ownership again, so the wrapper never closes the socket the native side
                // still uses.
                val pFd = ParcelFileDescriptor.adoptFd(socketFd)
                try {
                    network.bindSocket(pFd.fileDescriptor)
                } finally {
                    pFd.detachFd()
                }
                return true
            }
        }catch (ex: Throwable) {
            BuglyLog.e(TAG, "bind network exception ${ex.message}", ex)
            return false
        }

        BuglyLog.w("Java2CppHandler", "netWork != null:${null != network}, Build.VERSION.SDK_INT:${Build.VERSION.SDK_INT}")
        return false
    }

    // for c++ call java
    fun trafficDataTx(protol: Int, tx: Int, ip: String, port: Int, isAcc: Int) {
        EventBus.getDefault().post(TrafficEvent(isTx = true, useType = isAcc, bytes = tx, ip = ip, port = port, protocol = protol))
        BuglyLog.i(TAG, "trafficDataTx $protol $tx $ip:$port $isAcc")
    }

    fun trafficDataRx(protol: Int, rx: Int, ip: String, port: Int, isAcc: Int) {
        EventBus.getDefault().post(TrafficEvent(isTx = false, useType = isAcc, bytes = rx, ip = ip, port = port, protocol = protol))
        BuglyLog.i(TAG, "trafficDataRx $protol $rx $ip:$port $isAcc")
    }

    fun dnsResolvedData(domain: String, ip: String, filterType: Int) {
        EventBus.getDefault().post(DnsResolvedEvent(domain = domain, ip = ip, filterType = filterType))
        BuglyLog.i(TAG, "dnsResolvedData $domain  $ip $filterType")
    }
}
