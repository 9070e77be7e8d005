package unnamed

import com.talrolor.mnanetcomm.wrapper.NetComm
import java.util.concurrent.atomic.AtomicInteger

/**
 * One UDP delay probe to a line's speed-test address over the given socket, in ms. A failed or
 * timed-out probe gives 0 or less, as NetComm reports it.
 */
object DelayProbe {
    private const val TIMEOUT_MS = 500
    private const val PROBE_TAG = "lineDelay"
    private val seq = AtomicInteger(0)

    @JvmStatic
    fun measure(fd: Int, ip: String?, port: Int): Int {
        if (fd <= 0 || ip.isNullOrEmpty() || port <= 0) {
            return 0
        }
        return NetComm.getDirectDelay(fd, IpAddressUtils.parseIp(ip), port, seq.incrementAndGet(), PROBE_TAG, TIMEOUT_MS)
    }
}
