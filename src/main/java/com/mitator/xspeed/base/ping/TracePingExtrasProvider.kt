/*
 * Turns one cloud-config string into the ping endpoints and two sets of delay thresholds, with
 * hard-coded defaults as fallback. The raw string is read once from the key-value store and split
 * on underscores by parseExtras, which hands the parts to the three parse helpers that fill the
 * private nullable fields. The public lazy properties call parseExtras only while their field is
 * null, so whichever is read first fills all three fields and the others reuse them.
 */
package com.mitator.xspeed.base.ping

import unnamed.KeyValueStore as CloudPrefs
import unnamed.LogUtils

/**
 * tracePingExtras 由七个项组成，各项依次是：
 * 用于测试延时AllDelay的目标地址endPoints、延时等级AllDelay的阈值线delayLevels（两个值）、延时等级AvgDelay的阈值线avgDelayLevels（四个值）
 * 示例："微信:www.weixin.com;QQ:www.qq.com_60_100_40_120_50_60"
 */
object TracePingExtrasProvider {

    const val GREEN_STR = "#19E5D9"
    private const val ORANGE_STR = "#FF6100"
    private const val RED_STR = "#FF0000"

    /**
     * Set together by parseExtras, either all from the config or all from the defaults, and null
     * only before the first parse.
     */
    private var _endPoints: List<EndPoint>? = null
    private var _delayLevels: DelayLevels? = null
    private var _avgDelayLevels: DelayLevels? = null

    /**
     * 云控下发的配置字符串，格式见类注释。
     */
    private val tracePingExtras: String by lazy {
        // The fallback parses to the same values as the default properties: 40 and 150 for
        // delayLevels, and 50, 70, 150 and 200 for avgDelayLevels.
        val extras = CloudPrefs.getString(
            "domainInfo",
            "腾讯:www.qq.com;淘宝:www.taobao.com;百度:www.baidu.com_40_150_50_70_150_200"
        )
        LogUtils.e("tracePingExtras: $extras")
        extras
    }

    /**
     * 测试点，由“显示名称”和“IP或域名”组成
     */
    private val defaultEndPoints: List<EndPoint> by lazy {
        listOf(
            EndPoint.create("腾讯", "www.qq.com")!!,
            EndPoint.create("淘宝", "www.taobao.com")!!,
            EndPoint.create("百度", "www.baidu.com")!!,
        )
    }

    /**
     * 延时测试结果等级标记阈值线
     */
    private val defaultDelayLevels: DelayLevels by lazy {
        DelayLevels(
            intranetLevels = listOf(
                DelayLevel(0),
                DelayLevel(40, "#FF0000", DelayLevel.LEVEL_BAD),
            ),
            extranetLevels = listOf(
                DelayLevel(0),
                DelayLevel(150, "#FF0000", DelayLevel.LEVEL_BAD),
            ),
        )
    }

    /**
     * 平均延时测试结果等级标记阈值线及相应颜色
     */
    private val defaultAvgDelayLevels: DelayLevels by lazy {
        DelayLevels(
            intranetLevels = listOf(
                DelayLevel(0, "#19E5D9", DelayLevel.LEVEL_GOOD),
                DelayLevel(50, "#FF6100", DelayLevel.LEVEL_NORMAL),
                DelayLevel(70, "#FF0000", DelayLevel.LEVEL_BAD),
            ),
            extranetLevels = listOf(
                DelayLevel(0, "#19E5D9", DelayLevel.LEVEL_GOOD),
                DelayLevel(150, "#FF6100", DelayLevel.LEVEL_NORMAL),
                DelayLevel(200, "#FF0000", DelayLevel.LEVEL_BAD),
            ),
        )
    }

    /**
     * The value is cached on first read, so a later call to parseExtras does not change what this
     * returns.
     */
    val endPoints : List<EndPoint> by lazy {
        if (null == _endPoints)
            parseExtras()
        _endPoints!!
    }

    val delayLevels : DelayLevels by lazy {
        if (null == _delayLevels)
            parseExtras()
        _delayLevels!!
    }

    val avgDelayLevels : DelayLevels by lazy {
        if (null == _avgDelayLevels)
            parseExtras()
        _avgDelayLevels!!
    }

    private fun parseEndpoints(endPointsStr : String) {
        // Example: "A:a.com;B" gives two entries, but only "A:a.com" has exactly two
        // colon-separated parts, so "B" is dropped, as is any entry for which EndPoint.create
        // returns null.
        val endPoints = endPointsStr.split(END_POINT_SPLITTER).mapNotNull {
            val endPont = it.split(END_POINT_INTERNAL_SPLITTER)
            if (END_POINT_INTERNAL_NUM == endPont.size)
                EndPoint.create(endPont[0], endPont[1])
            else
                null
        }
        _endPoints = endPoints
    }

    /**
     * Each list starts with a 0 threshold that has the default color and LEVEL_GOOD, followed by
     * one LEVEL_BAD entry; delayLevel1 feeds the intranet list and delayLevel2 the extranet list.
     */
    private fun parseDelayLevels(delayLevel1 : Int, delayLevel2 : Int) {
        val delayLevels = DelayLevels(
            intranetLevels = listOf(
                DelayLevel(0), DelayLevel(delayLevel1, "#FF0000", DelayLevel.LEVEL_BAD)
            ),
            extranetLevels = listOf(
                DelayLevel(0), DelayLevel(delayLevel2, "#FF0000", DelayLevel.LEVEL_BAD)
            ),
        )
        _delayLevels = delayLevels
    }

    /**
     * The first two values set the intranet NORMAL and BAD thresholds, and the last two set the
     * extranet ones.
     */
    private fun parseAvgDelayLevels(avgDelayLevel1 : Int, avgDelayLevel2 : Int, avgDelayLevel3 : Int, avgDelayLevel4 : Int) {
        val avgDelayLevels = DelayLevels(
            intranetLevels = listOf(
                DelayLevel(0, "#19E5D9", DelayLevel.LEVEL_GOOD),
                DelayLevel(avgDelayLevel1, "#FF6100", DelayLevel.LEVEL_NORMAL),
                DelayLevel(avgDelayLevel2, "#FF0000", DelayLevel.LEVEL_BAD),
            ),
            extranetLevels = listOf(
                DelayLevel(0, "#19E5D9", DelayLevel.LEVEL_GOOD),
                DelayLevel(avgDelayLevel3, "#FF6100", DelayLevel.LEVEL_NORMAL),
                DelayLevel(avgDelayLevel4, "#FF0000", DelayLevel.LEVEL_BAD),
            ),
        )
        _avgDelayLevels = avgDelayLevels
    }

    private const val EXTRA_SPLITTER = "_"
    private const val EXTRA_MIN_NUM = 7
    private const val END_POINT_SPLITTER = ";"
    private const val END_POINT_INTERNAL_SPLITTER = ":"
    private const val END_POINT_INTERNAL_NUM = 2

    internal fun parseExtras() {
        val splitExtras = tracePingExtras.split(EXTRA_SPLITTER)
        // Fewer than seven parts counts as incomplete; with more than seven, parts after index 6
        // are ignored.
        if (EXTRA_MIN_NUM > splitExtras.size) {
            useDefaults()
        } else {
            // toInt throws on a non-numeric part, and useDefaults then also replaces endpoints
            // already parsed from part 0, so the three values never mix config and defaults.
            try {
                parseEndpoints(splitExtras[0])
                parseDelayLevels(splitExtras[1].toInt(), splitExtras[2].toInt())
                parseAvgDelayLevels(splitExtras[3].toInt(), splitExtras[4].toInt(), splitExtras[5].toInt(), splitExtras[6].toInt())
            } catch (e: Exception) {
                useDefaults()
            }
        }
    }

    private fun useDefaults() {
        _endPoints = defaultEndPoints
        _delayLevels = defaultDelayLevels
        _avgDelayLevels = defaultAvgDelayLevels
    }
}
