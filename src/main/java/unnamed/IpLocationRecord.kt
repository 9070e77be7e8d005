package unnamed

/**
 * IP位置记录数据类
 *
 * 用于存储IP地址的位置信息和记录时间。
 *
 * @param ip IP地址
 * @param locationOperator 位置运营商信息字符串
 * @param timeMills 记录时间戳
 */
class IpLocationRecord(
    /** IP地址 */
    val ip: String,
    /** 位置运营商信息字符串 */
    val locationOperator: String,
    /** 记录时间戳（毫秒） */
    val timeMills: Long
)
