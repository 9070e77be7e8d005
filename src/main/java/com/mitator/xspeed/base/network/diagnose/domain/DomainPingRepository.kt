/*
 * Runs the system ping binary against each given host and turns its exit code and text output into
 * PingResult values. pingDomains handles hosts one at a time in list order. For each host it emits
 * a Pending result and then the measured result, running on the IO dispatcher. pingSingle runs the
 * same probe synchronously and keeps only the status. executePingWithIp reads the whole output
 * before waiting for exit, then uses regexes to pull out the resolved IPv4 address and the average
 * round-trip time. Any exception becomes UnknownStatus with an empty IP.
 */
package com.mitator.xspeed.base.network.diagnose.domain

import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import unnamed.LogHelper

/**
 * 域名 Ping 诊断仓库
 * 使用 Ping 命令检测域名连通性和延迟
 */
object DomainPingRepository {

    /**
     * Prefixed directly to every log message, so its ":::" ends up as the separator.
     */
    private const val TAG = "DomainPingRepository:::"
    /**
     * Passed as "-c", so each host gets this many echo requests.
     */
    private const val PING_COUNT = 3
    /**
     * Passed as "-W", the per-reply wait in seconds.
     */
    private const val PING_TIMEOUT_SECONDS = 1

    /**
     * 对每个域名执行 3 次 Ping
     * 返回域名的连通性、解析的 IP 和平均延迟
     */
    fun pingDomains(ips: List<String>): Flow<PingResult> = flow {
        // The next host starts only after both emits for the current one have been collected.
        ips.forEach { domain ->
            // 先发出 Pending 状态
            emit(
                PingResult(
                    domain = domain,
                    resolvedIp = "",
                    status = PingStatus.PendingStatus,
                    hijackCode = ""
                )
            )

            // Blocking call; flowOn(Dispatchers.IO) keeps it off the collector's thread.
            val result = executePingWithIp(domain)
            emit(result)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * 对单个域名执行 3 次 Ping
     * 返回连通状态
     */
    fun pingSingle(ip: String): PingStatus = executePingWithIp(ip).status

    /**
     * 对单个域名执行 3 次 Ping
     * 解析平均延迟和真实 IP 地址
     */
    private fun executePingWithIp(ip: String): PingResult {
        // Blank input gets UnknownStatus without starting any process.
        if (ip.isBlank()) {
            return PingResult(
                domain = ip,
                resolvedIp = "",
                status = PingStatus.UnknownStatus,
                hijackCode = ""
            )
        }

        // Declared outside try so the finally block can release them whether or not exec
        // succeeded.
        var process: Process? = null
        var reader: BufferedReader? = null

        return try {
            // 构建 ping 命令: ping -c 3 -W 1 <domain>
            val pingCommand = "/system/bin/ping -c $PING_COUNT -W $PING_TIMEOUT_SECONDS $ip"
            // This string is only logged; the process is started from the argument array below.
            LogHelper.logWarning("${TAG}executePing: $pingCommand")

            // 域名作为单独参数传入，避免被拆分成额外的命令参数
            process = Runtime.getRuntime().exec(
                arrayOf("/system/bin/ping", "-c", "$PING_COUNT", "-W", "$PING_TIMEOUT_SECONDS", ip)
            )
            // Only stdout is read; stderr is not consumed.
            reader = BufferedReader(InputStreamReader(process.inputStream))

            val output = StringBuilder()
            var line = reader.readLine()
            // Output is drained to the end before waitFor, so the exit code is read after the
            // stream closes.
            while (line != null) {
                output.append(line).append("\n")
                line = reader.readLine()
            }

            val exitCode = process.waitFor()
            LogHelper.logWarning("${TAG}ping result exitCode: $exitCode, output: $output")

            val outputStr = output.toString()
            val resolvedIp = parseResolvedIp(outputStr)

            // Exit 0 with a parsed average gives Success. Exit 0 with no rtt line gives Unknown.
            // Exit 1 gives Unreachable. Any other code, such as 2, gives Unknown.
            val status = when (exitCode) {
                0 -> {
                    val avgDelay = parseAvgDelay(outputStr)
                    // parseAvgDelay returns -1 when no usable average is found.
                    if (avgDelay >= 0) {
                        PingStatus.SuccessStatus(avgDelayMs = avgDelay)
                    } else {
                        PingStatus.UnknownStatus
                    }
                }

                1 -> PingStatus.Unreachable
                else -> PingStatus.UnknownStatus
            }

            PingResult(
                domain = ip,
                resolvedIp = resolvedIp,
                status = status,
                hijackCode = ""
            )
        } catch (e: Exception) {
            // Failures such as exec errors are logged and reported as Unknown with an empty IP.
            LogHelper.logInfo("${TAG}executePing error: ${e.message}")
            PingResult(
                domain = ip,
                resolvedIp = "",
                status = PingStatus.UnknownStatus,
                hijackCode = ""
            )
        } finally {
            // The reader is closed before the process is destroyed, and errors here are swallowed
            // so cleanup cannot replace the returned result.
            try {
                reader?.close()
                process?.destroy()
            } catch (_: Exception) {}
        }
    }

    /**
     * 从 Ping 输出中解析平均延迟
     * Android ping 输出格式: "rtt min/avg/max/mdev = 0.123/0.456/0.789/0.012 ms"
     */
    private fun parseAvgDelay(output: String): Float {
        return try {
            // For "= 0.123/0.456/0.789/0.012 ms", group 2 is "0.456", giving 0.456f.
            val regex = Regex("""=\s*([\d.]+)/([\d.]+)/([\d.]+)/([\d.]+)\s*ms""")
            val matchResult = regex.find(output)
            if (matchResult != null) {
                // A group such as "1.2.3" fails toFloatOrNull and falls back to -1.
                val avg = matchResult.groupValues[2].toFloatOrNull() ?: -1f
                if (avg >= 0) avg else -1f
            } else {
                -1f
            }
        } catch (e: Exception) {
            LogHelper.logInfo("${TAG}parseAvgDelay error: ${e.message}")
            -1f
        }
    }

    /**
     * 从 Ping 输出中解析真实 IP 地址
     * Android ping 输出格式: "PING <域名> (<IP>) 56(84) bytes of data."
     */
    private fun parseResolvedIp(output: String): String {
        return try {
            // Only a dotted IPv4 in parentheses after the host token matches; other output yields
            // "".
            val regex = Regex("""PING\s+\S+\s+\((\d+\.\d+\.\d+\.\d+)\)""")
            val matchResult = regex.find(output)
            matchResult?.groupValues?.get(1) ?: ""
        } catch (e: Exception) {
            LogHelper.logInfo("${TAG}parseResolvedIp error: ${e.message}")
            ""
        }
    }
}
