/*
 * Measures ICMP latency by starting the system ping binary as a child process and parsing its
 * output. runPing calls pingOnce once per packet, paced by the interval. summarize then turns the
 * collected delays into a PingResult with loss, average, extremes and an optional quality level,
 * while pingHost passes raw output lines on instead. All calls share the generation counter and
 * the set of live processes. stop() increments the counter and destroys every registered process,
 * so loops that are running end at their next check.
 */
package unnamed

import android.content.Context
import android.net.wifi.WifiManager
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Inet6Address
import java.net.InetAddress
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * 通过系统 ping 命令测量 ICMP 延迟
 * 所有方法都在调用线程上同步执行，结束前不会返回
 */
object PingHelper {

    /** ping 命令输出的原始行回调 */
    interface PingResultListener {
        fun onResultLine(resultLine: String)
    }

    private const val PING = "ping"
    private const val PING6 = "ping6"
    /**
     * Matches both "time=12.3 ms" and "time<1 ms"; group 1 is the number, which pingOnce rounds.
     */
    private val TIME_REGEX = Regex("time[=<]\\s*([0-9.]+)\\s*ms")

    /** 每次 stop() 递增，正在进行的 ping 发现代数变化后即结束 */
    @Volatile
    private var generation = 0

    /**
     * Each child process is registered here while it runs so stop() can destroy it from another
     * thread; stop() copies the set under its lock before iterating.
     */
    private val runningProcesses: MutableSet<Process> = Collections.synchronizedSet(HashSet())

    /**
     * 选择 ping 命令：目标解析为 IPv6 地址时用 ping6，否则用 ping
     */
    @JvmStatic
    fun getPingCommand(context: Context, host: String): String {
        return try {
            // getByName may run a DNS lookup on this thread for a host name. Any failure falls
            // back to plain ping.
            if (InetAddress.getByName(host) is Inet6Address) PING6 else PING
        } catch (e: Exception) {
            PING
        }
    }

    /**
     * 向 host 连续发送 count 个包，每个包之间间隔 intervalMills
     *
     * @param evaluate 是否按 thresholds 评级（resultLevel / pingResultDesc）
     * @param thresholds 评级阈值：height 为平均延迟阈值 (ms)，width 为高延迟阈值 (ms)，
     * scaleX 为丢包率阈值 (%)，scaleY 为高延迟占比阈值 (%)
     */
    @JvmStatic
    fun startPing(
        listener: PingListener?,
        host: String,
        count: Int,
        intervalMills: Int,
        evaluate: Boolean,
        thresholds: SizeInfo
    ) {
        // This overload passes the plain ping command whatever the host resolves to.
        runPing(listener, host, count, intervalMills, PING, evaluate, thresholds)
    }

    /**
     * 同上，使用指定的 ping 命令（见 [getPingCommand]），并按阈值评级
     */
    @JvmStatic
    fun startPing(
        listener: PingListener?,
        host: String,
        count: Int,
        intervalMills: Int,
        command: String,
        thresholds: SizeInfo
    ) {
        runPing(listener, host, count, intervalMills, command, true, thresholds)
    }

    /**
     * Ping host count 次，返回平均延迟 (ms)，全部失败时返回 -1
     */
    @JvmStatic
    fun ping(host: String, count: Int): Int {
        val result = PingResult()
        // The listener keeps only the summary's average. Interval 0 sends packets back to back,
        // and evaluate false skips grading.
        runPing(object : PingListener {
            override fun onPingResult(pingResult: PingResult) {
                result.avg = pingResult.avg
            }

            override fun onPingTime(ip: String, delayMills: Int) {}
        }, host, count, 0, PING, false, SizeInfo())
        return result.avg
    }

    /**
     * Ping 当前 WiFi 的网关一次，返回延迟 (ms)；没有网关时返回 -1，超时返回 -1
     */
    @JvmStatic
    fun ping(context: Context, timeoutSeconds: Int): Int {
        // Returns -1 without pinging when Wi-Fi reports no gateway. The current generation is
        // passed so a later stop() ends the read.
        val gateway = getGatewayIp(context) ?: return -1
        return pingOnce(PING, gateway, timeoutSeconds, generation)
    }

    /**
     * 执行 ping -c count host，把输出逐行交给 listener
     */
    @JvmStatic
    fun pingHost(host: String, count: Int, listener: PingResultListener?) {
        // Once stop() changes the generation, the read loop quits even if the process still has
        // output.
        val gen = generation
        var process: Process? = null
        try {
            // stderr is merged into stdout, so ping's error text reaches the listener as ordinary
            // lines.
            process = ProcessBuilder(PING, "-c", count.toString(), host).redirectErrorStream(true).start()
            runningProcesses.add(process)
            BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                while (gen == generation) {
                    val line = reader.readLine() ?: break
                    listener?.onResultLine(line)
                }
            }
        } catch (e: Exception) {
            LogHelper.logDebug("PingHelper pingHost($host) failed: ${e.message}")
            // Errors arrive through the same line callback, so the listener can tell them from
            // ping output only by their content.
            listener?.onResultLine(e.message ?: "ping failed")
        } finally {
            // Destroying here also ends a process whose loop quit early because the generation
            // changed.
            process?.let {
                runningProcesses.remove(it)
                it.destroy()
            }
        }
    }

    /**
     * 结束所有进行中的 ping
     */
    @JvmStatic
    fun stop() {
        // The increment comes before the process copy, so a loop that wakes after a destroyed
        // process sees the new generation.
        generation++
        val processes = synchronized(runningProcesses) { runningProcesses.toList() }
        processes.forEach { it.destroy() }
    }

    private fun runPing(
        listener: PingListener?,
        host: String,
        count: Int,
        intervalMills: Int,
        command: String,
        evaluate: Boolean,
        thresholds: SizeInfo
    ) {
        // The generation is checked before and after each packet, so a stop() during pingOnce
        // drops that packet's result instead of recording it as a loss.
        val gen = generation
        val delays = ArrayList<Int>(count)
        for (i in 0 until count) {
            if (gen != generation) break
            val start = System.currentTimeMillis()
            val delay = pingOnce(command, host, 1, gen)
            if (gen != generation) break
            delays.add(delay)
            listener?.onPingTime(host, delay)
            // Pacing counts from the start of the packet. With interval 1000 and a 300 ms reply
            // the thread sleeps 700 ms; a slower reply means no sleep, and there is never a sleep
            // after the last packet.
            val rest = intervalMills - (System.currentTimeMillis() - start)
            if (rest > 0 && i < count - 1) {
                try {
                    Thread.sleep(rest)
                } catch (e: InterruptedException) {
                    break
                }
            }
        }
        // A summary is delivered even after stop() or an interrupt, built from the packets
        // finished so far.
        listener?.onPingResult(summarize(host, delays, count, evaluate, thresholds))
    }

    private fun summarize(
        host: String,
        delays: List<Int>,
        count: Int,
        evaluate: Boolean,
        thresholds: SizeInfo
    ): PingResult {
        val result = PingResult()
        result.ip = host
        // Failed packets are stored as -1, so only non-negative delays count as replies.
        val received = delays.filter { it >= 0 }
        // 中途停止时，未发出的包按丢包计
        val total = if (count > 0) count else delays.size
        // With count 10, stopped after 4 packets with 3 replies: (10 - 3) * 100 / 10 = 70% loss.
        // With count 0 and nothing sent, loss is 100%.
        result.lossRate = if (total > 0) (total - received.size) * 100f / total else 100f
        if (received.isNotEmpty()) {
            // The double average is truncated, so replies of 20 and 21 ms give 20.
            result.avg = received.average().toInt()
            result.max = received.max()
            result.min = received.min()
            val highDelayThreshold = thresholds.width
            if (highDelayThreshold > 0) {
                // The share of replies above width. With width 100 and replies 50, 120, 150 and
                // 80, two of four exceed it, giving 50%.
                result.averageRate = received.count { it > highDelayThreshold } * 100f / received.size
            }
        }
        if (evaluate) {
            val delayThreshold = thresholds.height
            var exceeded = 0
            // One point for each breach: a negative average or one above height, loss above
            // scaleX, or a high-delay share above scaleY. Loss has no positive guard, so scaleX 0
            // makes any loss a breach. Example: avg 80 with height 60 is the only breach, so the
            // level is 1.
            if (result.avg < 0 || (delayThreshold > 0 && result.avg > delayThreshold)) exceeded++
            if (result.lossRate > thresholds.scaleX) exceeded++
            if (thresholds.scaleY > 0 && result.averageRate > thresholds.scaleY) exceeded++
            result.resultLevel = when {
                exceeded == 0 -> 0
                exceeded == 1 -> 1
                else -> 2
            }
            // Level 0 gets the normal text; levels 1 and 2 share the poor text.
            result.pingResultDesc = if (result.resultLevel == 0) {
                NetworkDiagnoseTexts.getDiagnoseNormalText()
            } else {
                NetworkDiagnoseTexts.getDiagnosePoorText()
            }
        }
        return result
    }

    /**
     * 发送一个包，返回延迟 (ms)，超时或失败返回 -1
     */
    private fun pingOnce(command: String, host: String, timeoutSeconds: Int, gen: Int): Int {
        var process: Process? = null
        try {
            // One packet per process. -W is raised to at least 1, so a timeout of 0 still waits 1
            // second.
            process = ProcessBuilder(command, "-c", "1", "-W", timeoutSeconds.coerceAtLeast(1).toString(), host)
                .redirectErrorStream(true)
                .start()
            runningProcesses.add(process)
            var delay = -1
            BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                while (gen == generation) {
                    val line = reader.readLine() ?: break
                    val match = TIME_REGEX.find(line)
                    // Only the first time match is kept. Later lines are still read until the
                    // output ends or the generation changes.
                    if (match != null && delay < 0) {
                        // For example, "time=12.6 ms" gives 13; an unparsable number leaves -1.
                        delay = match.groupValues[1].toFloatOrNull()?.let { Math.round(it) } ?: -1
                    }
                }
            }
            // Waits at most timeout + 1 seconds for the process to exit. The exit status does not
            // affect the result.
            process.waitFor((timeoutSeconds + 1).toLong(), TimeUnit.SECONDS)
            return delay
        } catch (e: Exception) {
            LogHelper.logDebug("PingHelper ping($host) failed: ${e.message}")
            // Any launch or read error counts as a lost packet.
            return -1
        } finally {
            process?.let {
                runningProcesses.remove(it)
                it.destroy()
            }
        }
    }

    private fun getGatewayIp(context: Context): String? {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            ?: return null
        @Suppress("DEPRECATION")
        val gateway = wifiManager.dhcpInfo?.gateway ?: 0
        // A gateway of 0 counts as none. Bytes are printed low first, so 0x0101A8C0 becomes
        // 192.168.1.1.
        if (gateway == 0) return null
        // dhcpInfo 中的地址为小端序
        return "${gateway and 0xff}.${gateway shr 8 and 0xff}.${gateway shr 16 and 0xff}.${gateway shr 24 and 0xff}"
    }
}
