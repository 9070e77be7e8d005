/*
 * A plain mutable record whose fields all default to zero or empty strings, so a field nothing
 * fills reads as 0 or "" rather than null. It computes nothing, and its rates, flags and limits
 * are only as consistent as the code that sets them.
 */
package unnamed

/**
 * 一轮游戏诊断（UDP 收发包测试）的结果，由 GameDiagnoseManager.stopGameDiag 填写
 *
 * 主通道为 WiFi（或当前网络），辅通道为移动数据；单通道时只有主通道数据。
 * 延迟单位为 ms，比例单位为 %，颜色为 "#rrggbb" 字符串。
 */
class DiagnoseDetailData {
    /** 结果码：0 成功，-1 发包失败，-2 收包失败，-3 上下行均失败 */
    var resultCode: Int = 0
    var resultDesc: String = ""
    var resultColor: String = ""
    /** 结束诊断的错误码 */
    var stopCode: Int = 0
    /** 是否为双通道诊断 */
    var isDualTunnel: Boolean = false
    var detailResult: String = ""

    var avgDelay: Double = 0.0
    var mainDelay: Double = 0.0
    var auxDelay: Double = 0.0
    var wifiDelayOffset: Int = 0
    var mobileDelayOffset: Int = 0

    var upSendCount: Int = 0
    var downSendCount: Int = 0
    var mainUpCount: Int = 0
    var mainUpLossRate: Double = 0.0
    var mainUpHighDelayRate: Double = 0.0
    var mainDownCount: Int = 0
    var mainDownLossCount: Int = 0
    var mainDownLossRate: Double = 0.0
    var auxUpCount: Int = 0
    var auxSendCount: Int = 0
    var auxDownCount: Int = 0
    var auxRecvCount: Int = 0
    var auxUpLossCount: Int = 0
    var auxDownLossCount: Int = 0
    /** 上行丢包数（两通道都未收到回包）与高延迟包数 */
    var upLossCount: Int = 0
    var highDelayCount: Int = 0
    /** 主通道（WiFi）上行丢包数与高延迟包数 */
    var wifiUpLossCount: Int = 0
    var wifiHighDelayCount: Int = 0
    /** 辅通道高延迟包数 */
    var auxHighDelayCount: Int = 0

    /**
     * The limit fields default to 0 like the rest, so a rate compared with an unset limit is above
     * it whenever it is positive.
     */
    var delayLimit: Int = 0
    var highDelayRateLimit: Double = 0.0
    var displayHighDelayRateLimit: Double = 0.0
    var lossRateLimit: Double = 0.0
    var downLossRateLimit: Double = 0.0
    var auxHighDelayRateLimit: Double = 0.0

    var wifiUpLossRate: Double = 0.0
    var wifiHighDelayRate: Double = 0.0
    var wifiPushLossRate: Double = 0.0
    var auxUpLossRate: Double = 0.0
    var auxHighDelayRate: Double = 0.0
    var auxPushLossRate: Double = 0.0

    var mainSummaryDesc: String = ""
    var mainSummaryColor: String = ""
    var minorSummaryDesc: String = ""
    var minorSummaryColor: String = ""

    /** 超过阈值的标记：1 表示超过 */
    var highDelayFlag: Int = 0
    /**
     * Each flag is an Int, not a Boolean, and nothing here keeps it to 0 or 1.
     */
    var upLossFlag: Int = 0
    var upHighDelayFlag: Int = 0
    var downLossFlag: Int = 0

    /** 测速服务器 */
    var speedIp: String = ""
    var speedPort: Int = 0
}
