package unnamed

/**
 * 线路配置（"ip:port" 形式）解析用的扩展与工具函数
 */

/** The element at index, or defaultValue when the array is null or the index is outside it. */
fun <T> Array<T>?.getOrDefault(index: Int, defaultValue: T): T = ArrayHelper.getOrDefault(this, index, defaultValue)

/** The IPv4 address as an int, first octet in the high byte; 0 when it is not an IPv4 address. */
fun ipStringToInt(ip: String?): Int = IpAddressUtils.ipToInt(ip)

fun isValidIp(ip: String?): Boolean = IpAddressUtils.isValidIp(ip)

fun parseIntOrDefault(text: String?, defValue: Int): Int = NumberParser.parseIntOrDefault(text, defValue)

/** The text as an int, 0 when it does not parse. */
fun String?.toIntSafe(): Int = NumberParser.parseInt(this, 0)
