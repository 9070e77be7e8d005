package unnamed

/**
 * 超时时间常量
 */
object TimeoutConstants {

    /// server 默认超时时间
    const val TIMEOUT_MILLIS_SERVER = 5.toLong() * 1000


    // 本地请求的超时信息
    /// http 栈自身超时时间
    const val TIMEOUT_MILLIS_HTTP_STACK = TIMEOUT_MILLIS_SERVER

    /**
     * Set separately from the server value; both are 5 × 1000 = 5000 ms.
     */
    const val TIMEOUT_MILLIS_CLIENT = 5.toLong() * 1000

}
