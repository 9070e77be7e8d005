/*
 * Runs PingHelper with a count of three and stores its answer in delay.
 */
package unnamed

/**
 * Ping 指定域名的任务，执行后从 [delay] 读取平均延迟 (ms)，失败为 -1
 */
class PingHostTask(private val host: String) : Runnable {

    /**
     * Volatile so other threads see the value run wrote.
     */
    @Volatile
    var delay: Int = -1
        private set

    override fun run() {
        delay = PingHelper.ping(host, PING_COUNT)
    }

    companion object {
        private const val PING_COUNT = 3
    }
}
