package com.mitator.xspeed.base.network.diagnose.test

import com.mitator.xspeed.base.network.diagnose.traceping.TraceHopResult
import com.mitator.xspeed.base.network.diagnose.traceping.TraceHopStatus
import com.mitator.xspeed.base.network.diagnose.traceping.TraceStatus
import java.net.InetAddress
import unnamed.PingChecker

/**
 * 阻塞式路由追踪：逐跳回调，返回最终状态
 */
class TraceRouteClient {

    companion object {
        @Volatile
        private var useMnaDns = false

        /**
         * 为 true 时先用应用内的 HttpDNS 把域名解析为 IP 再追踪，否则用系统解析一次
         */
        @JvmStatic
        fun setUseMnaDNS(use: Boolean) {
            useMnaDns = use
        }
    }

    /**
     * 对 domain 执行路由追踪，在调用线程上阻塞直到结束
     *
     * @param onRouteUpdate 每得到一跳回调一次；返回 false 时停止接收后续跳
     * @return 结束状态：到达目标为 StoppedStatus，超过最大跳数为 IdleStatus，ping 不可用为
     * CompletedStatus，其余错误为 Error(错误码)
     */
    fun startNewTrace(domain: String, onRouteUpdate: (TraceHopResult) -> Boolean): TraceStatus {
        // resolved once here: a name handed to ping is looked up again for every hop, up to 30 times;
        // a name that doesn't resolve throws UnknownHostException
        val target = (if (useMnaDns) resolveWithHttpDns(domain) else null) ?: InetAddress.getByName(domain).hostAddress
        var hopCount = 0
        var status: TraceStatus = TraceStatus.RunningStatus
        lateinit var checker: PingChecker
        val listener = object : PingChecker.PingListener {
            override fun onPingResult(hop: Int, ip: String, rtt: Float) {
                if (ip.isEmpty()) return
                hopCount++
                val hopStatus = TraceHopStatus.Success(ip, if (rtt >= 0) rtt else -1f)
                if (!onRouteUpdate(TraceHopResult(hopCount, hopStatus))) {
                    // 调用方不再需要后续的跳
                    checker.setListener(null)
                    status = TraceStatus.StoppedStatus
                }
            }

            override fun onFinished(isFinished: Boolean, code: Int) {
                status = when {
                    isFinished -> TraceStatus.StoppedStatus
                    code == -1 -> TraceStatus.CompletedStatus
                    code == -5 -> TraceStatus.IdleStatus
                    else -> TraceStatus.Error(code)
                }
            }
        }
        checker = PingChecker(target, listener)
        checker.ping()
        return status
    }

    private fun resolveWithHttpDns(domain: String): String? {
        return try {
            unnamed.HttpDnsResolver.getAllAddrsByName(
                com.mitator.xspeed.core.MnaContext.getAppContext(), domain
            ).addresses?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }
}
