package unnamed

/**
 * 电池状态数据类
 * @param isCharging 是否正在充电
 * @param plugged 充电源类型（USB、交流电等）
 * @param currentValue 当前电量
 * @param scale 电池总容量刻度
 */
data class BatteryStatus(
    val isCharging: Boolean,
    val plugged: Int,
    val currentValue: Int,
    val scale: Int,
) {
    /**
     * 获取电池电量百分比
     */
    fun getBatteryPercent(): Float {
        return PercentUtils.getPercent(currentValue, scale, 4)
    }

    fun getBatteryPercentDesc(): String {
        return PercentUtils.getFormatPercentDesc(getBatteryPercent(), 2)
    }

    /**
     * 获取充电源名称描述
     * @return 充电源类型的友好名称
     */
    fun getChargingSourceName(): String {
        // Values 1, 2 and 4 match BatteryManager's AC, USB and wireless plug codes; anything else,
        // including 0, maps to UNKNOWN.
        return when (plugged) {
            1 -> "AC"  // 交流电充电器
            2 -> "USB"  // USB充电
            4 -> "WIRELESS"  // 无线充电
            else -> "UNKNOWN"  // 未知来源
        }
    }

    override fun toString(): String {
        // batteryPct prints the raw currentValue, not a percentage, and scale is omitted.
        return "BatteryStatus(isCharging=" + isCharging + ", plugged=" + plugged + ", batteryPct=" + currentValue + ")"
    }
}
