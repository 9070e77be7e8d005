/*
 * Defines four acceleration modes, each with a numeric id, a fixed name and description, and an
 * icon. getSummary and getTitle go through ModeCatalog.resolveLabels, which reads the "modeCfg"
 * string from KeyValueStore and picks the segment matching the mode's position in getAllModes().
 * If that lookup fails, it falls back to displayName and description.
 */
package com.mitator.xspeed.base.acc.core.accmode.xriver

import androidx.annotation.DrawableRes
import unnamed.KeyValueStore
import unnamed.ResourceIds5

/**
 * 加速模式枚举
 *
 * 定义 4 种加速模式。
 * 提供统一的模式 ID、配置解析及展示逻辑。
 */
enum class AccelerateMode(val modeId: Int) {

    /** 1. 全球游戏模式 */
    GAME_GLOBAL(1),

    /** 2. 大陆游戏模式 */
    GAME_CN(2),

    /** 3. 全球影音模式 */
    MEDIA_GLOBAL(3),

    /** 4. 大陆影音模式 */
    MEDIA_CN(4);

    /** 模式描述 */
    val description: String
        get() = when (this) {
            // These descriptions become the second label whenever resolveLabels falls back.
            GAME_GLOBAL -> "为海外用户加速优化非中国大陆游戏，告别卡顿与高延迟"
            GAME_CN -> "专为国服游戏加速优化，告别卡顿与高延迟"
            MEDIA_GLOBAL -> "为海外用户优化非中国大陆的影音应用访问"
            MEDIA_CN -> "加速访问中国大陆影视、音乐、赛事直播等全场景应用"
        }

    /** 展示名称 */
    val displayName: String
        get() = when (this) {
            // These names become the first label whenever resolveLabels falls back.
            GAME_GLOBAL -> "全球游戏模式"
            GAME_CN -> "大陆游戏模式"
            MEDIA_GLOBAL -> "全球影音模式"
            MEDIA_CN -> "大陆影音模式"
        }

    /** 获取配置标签的第二项（描述） */
    fun getTitle(): String = ModeCatalog.resolveLabels(this).second

    /** 获取图标资源 */
    @DrawableRes
    fun getIconRes(): Int = when (this) {
        // The mapping is fixed in code and does not depend on the stored configuration.
        GAME_GLOBAL -> ResourceIds5.drawable.ic_acc_mode_game_global
        GAME_CN -> ResourceIds5.drawable.ic_acc_mode_game_cn
        MEDIA_GLOBAL -> ResourceIds5.drawable.ic_acc_mode_media_global
        MEDIA_CN -> ResourceIds5.drawable.ic_acc_mode_media_cn
    }

    /** 获取配置标签的第一项（名称） */
    fun getSummary(): String = ModeCatalog.resolveLabels(this).first

    /**
     * 加速模式目录
     * 统一管理模式展示标签与 KeyValueStore 配置覆盖逻辑。
     */
    companion object ModeCatalog {

        /** 默认展示配置串 (名称_描述#名称_描述#...) */
        private const val DEFAULT_LABELS =
            "通用加速模式_加速访问大陆全场景应用#全球通用加速模式_加速访问海外全场景应用"

        /** 获取全部支持的加速模式（按列表展示顺序） */
        fun getAllModes(): List<AccelerateMode> = listOf(
            MEDIA_CN, MEDIA_GLOBAL, GAME_CN, GAME_GLOBAL,
        )

        /**
         * 解析指定模式对应的展示标签。
         * 优先从 KeyValueStore 读取配置，失败时回退到模式自身的名称与描述。
         * @return Pair(名称, 描述)
         */
        fun resolveLabels(mode: AccelerateMode): Pair<String, String> {
            try {
                // The format is "name_desc#name_desc". The default has only two segments, so only
                // MEDIA_CN and MEDIA_GLOBAL get default labels, while GAME_CN and GAME_GLOBAL fall
                // back.
                val config = KeyValueStore.getString("modeCfg", DEFAULT_LABELS)
                if (config.isNotEmpty()) {
                    // The segment is chosen by position in getAllModes, not by modeId. For
                    // example, MEDIA_GLOBAL is index 1 and reads the second segment, so reordering
                    // that list changes which labels each mode gets.
                    val target = getAllModes().indexOf(mode)
                    if (target >= 0) {
                        val segments = config.split("#")
                        if (target < segments.size) {
                            // Only the first two parts are used and any later ones are dropped. A
                            // segment without "_" falls back.
                            val parts = segments[target].split("_")
                            if (parts.size >= 2) {
                                return Pair(parts[0], parts[1])
                            }
                        }
                    }
                }
            } catch (_: Exception) {
                // 解析失败时回退到默认值
            }
            // This is reached for an empty config, an index past the last segment, a malformed
            // segment, or any exception.
            return Pair(mode.displayName, mode.description)
        }
    }
}
