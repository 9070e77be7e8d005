package com.mitator.xspeed.base.network.diagnose.entity

/**
 * WiFi频段枚举
 * 基于实际频率判定频段
 */
enum class FrequencyBand(val displayName: String, val frequencyRange: IntRange) {
    /** 2.4G频段：2412-2484 MHz */
    BAND_2_4G("2.4G", 2412..2484),
    
    /** 5.2G频段：5170-5330 MHz */
    BAND_5_2G("5.2G", 5170..5330),
    
    /** 5.5G频段：5490-5710 MHz */
    BAND_5_5G("5.5G", 5490..5710),

    /** 5.8G频段：5735-5835 MHz */
    BAND_5_8G("5.8G", 5735..5835);
    
    companion object {
        /**
         * 根据频率判定频段类型
         * 
         * @param frequencyMhz 频率（MHz）
         * @return 频段枚举值，其他频率段返回 BAND_2_4G
         */
        fun fromFrequency(frequencyMhz: Int): FrequencyBand {
            // Ranges do not overlap, so the first match is the only one. Gaps fall back to
            // BAND_2_4G: 5600 gives BAND_5_5G, 5400 gives BAND_2_4G.
            return entries.find { frequencyMhz in it.frequencyRange }
                ?: BAND_2_4G  // 其他频率段也分类到2.4G
        }
    }
}
