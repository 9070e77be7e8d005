/*
 * Describes one route-trace target; create trims both strings and rejects a blank name or an
 * address failing the host pattern, and fromHost reuses the address as the name.
 */
package com.mitator.xspeed.base.ping

/**
 * 路由追踪的测试点
 *
 * @param hostName 显示名称
 * @param traceAddress 追踪的 IP 或域名
 */
data class EndPoint(
    val hostName: String,
    val traceAddress: String
) {
    override fun toString(): String = "$hostName:$traceAddress"

    companion object {
        private val HOST_REGEX = Regex("^[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*$")

        /**
         * 由显示名称和地址创建测试点，名称为空或地址不是合法的域名/IPv4 地址时返回 null
         */
        @JvmStatic
        fun create(hostName: String, traceAddress: String): EndPoint? {
            val name = hostName.trim()
            val address = traceAddress.trim()
            if (name.isEmpty() || !isValidAddress(address)) return null
            return EndPoint(name, address)
        }

        /**
         * 以地址本身作为显示名称创建测试点
         */
        @JvmStatic
        fun fromHost(host: String): EndPoint? = create(host, host)

        private fun isValidAddress(address: String): Boolean =
            address.isNotEmpty() && address.length <= 253 && HOST_REGEX.matches(address)
    }
}
