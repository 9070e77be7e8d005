package unnamed

/**
 * Emoji图标常量
 */
object EmojiIcons {
    const val MEMORY_ICON = "\uD83E\uDDE0" // 大脑（内存）
    const val SAVE_ICON = "\uD83D\uDCBE" // 软盘（存储）
    /**
     * The cloud and building icons end with a trailing space, unlike the others.
     */
    const val CLOUD_ICON = "☁\uFE0F " // 云（网络）
    const val BUILDING_ICON = "\uD83C\uDFD7 " // 建筑（系统）
    const val ALERT_ICON = "\uD83D\uDEA8" // 警报（红色）
}
