/*
 * Holds mutable tuning values for request concurrency and window size, and chooses between HTTP/2
 * and HTTP/1.1 values through getMaxRequests and getWindowSize. Both choosers take the HTTP/2
 * value only when the caller passes isHttp2 and enablePush is also on. The companion factories
 * start from the field defaults and override a few fields, and reset() writes those same defaults
 * back.
 */
package unnamed

/**
 * 连接设置配置类
 */
class ConnectionSettings {
    // HTTP/2 相关配置
    var enablePush: Boolean = true
    var maxConcurrentStreams: Int = 10
    var smallWindowSize: Int = 512 * 1024  // 512KB
    
    // HTTP/1.1 相关配置
    var maxRequestsPerHost: Int = 5
    var largeWindowSize: Int = 1024 * 1024  // 1MB
    
    // 连接管理相关
    var keepAliveEnabled: Boolean = true
    var priorityEnabled: Boolean = true
    
    /**
     * 获取适用于指定协议的最大请求数
     */
    fun getMaxRequests(isHttp2: Boolean): Int {
        // With createLegacy(), enablePush is false, so even getMaxRequests(true) returns
        // maxRequestsPerHost, which is 3.
        return if (isHttp2 && enablePush) {
            maxConcurrentStreams
        } else {
            maxRequestsPerHost
        }
    }
    
    /**
     * 获取适用于指定协议的窗口大小
     */
    fun getWindowSize(isHttp2: Boolean): Long {
        return if (isHttp2 && enablePush) {
            // Converted to Long; with createHttp2() and isHttp2 true, this yields 262144.
            smallWindowSize.toLong()
        } else {
            largeWindowSize.toLong()
        }
    }
    
    /**
     * 重置为默认配置
     */
    fun reset() {
        enablePush = true
        maxConcurrentStreams = 10
        maxRequestsPerHost = 5
        smallWindowSize = 512 * 1024
        largeWindowSize = 1024 * 1024
        keepAliveEnabled = true
        priorityEnabled = true
    }
    
    companion object {
        /**
         * 创建默认配置
         */
        fun createDefault() = ConnectionSettings()
        
        /**
         * 创建 HTTP/2 优化配置
         */
        fun createHttp2() = ConnectionSettings().apply {
            enablePush = true
            maxConcurrentStreams = 12
            smallWindowSize = 256 * 1024
        }
        
        /**
         * 创建传统 HTTP/1.1 配置
         */
        fun createLegacy() = ConnectionSettings().apply {
            enablePush = false
            maxRequestsPerHost = 3
            largeWindowSize = 2 * 1024 * 1024
        }
    }
}
