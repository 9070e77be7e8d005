package unnamed

/**
 * 一个延迟值及其等级的展示信息
 *
 * @param delay 延迟 (ms)
 * @param color 等级颜色，如 "#19E5D9"
 * @param text 等级文案
 */
data class DelayInfo(
    val delay: Float,
    val color: String,
    val text: String
)
