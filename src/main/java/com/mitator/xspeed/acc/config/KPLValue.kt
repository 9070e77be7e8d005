/*
 * Reads tuning values by position from one underscore-separated string. The string is split once,
 * on the first getter call. Each getter then picks its index, parses it through NumberParser with
 * a fallback, which is 150 for index 5 and zero for the others. Indexes 13 to 20 have no getter.
 */
package com.mitator.xspeed.acc.config

import unnamed.NumberParser

/**
 *
 * @param mKplValueConfig 以"_"分隔的配置串
 * 0：心跳上报间隔；
 * 1：始发无下行时动态设置的心跳间隔，0不开启（单位秒）；
 * 2：无下行包，至少等待多久再切换到快心跳（不同网络，此值可不同）；
 * 3：一次有效的上行包最小距离（单位：Byte）；不同网络，此值可不同；
 * 4：非快心跳阶段，进入快心跳的条件（不同网络，该值可不同）;
 * 当上行包超过该值，不进入快心跳；当下行包超过该值，进入快心跳；这里是没有下行包；
 * 5：切换到快心跳时，动态设置的时间点（网络固定状态下可用，此值不同）；
 * 6：无下行包，至少等待多久再切换到快心跳；（不同网络，此值可不同）；
 * 7：多少ms的请求算长请求（不同网络，此值可不同）；
 * 8：稳定值，用来校验数据；
 * 9：上行情况下的，流量峰谷有效单个包最大间隔（ms）;
 * 10：是否禁用 KPL, 0：否； 1：是；
 * 11：是否禁用流量峰谷，  0：否； 1：是；
 * 12：是否在无包时，使用快心跳；  0：否； 1：直接使用快心跳；
 * 21：快心跳无下行时，通知的时间间隔（单位：s；不同网络，此值可不同）；当此值为0时，不生效；
 * 22：在正常心跳时，开始持续通知的时间（单位：s；不同网络，此值可不同）；当此值为0时，不生效；
 */
class KPLValue(mKplValueConfig: String) {
    private val config: String = mKplValueConfig

    /**
     * The split keeps trailing empty pieces, so "1_2_" gives three pieces and index 2 reaches
     * NumberParser as an empty string.
     */
    private val configArray: Array<String>? by lazy {
        config?.split("_")?.toTypedArray()
    }

    /**
     * Positions past the end of the array are left to NumberParser.getSafeValueFromArray with the
     * given default. For example, reading index 12 from "1_2" asks for a position the two-piece
     * array lacks.
     */
    private fun getSafeValueAt(index: Int, defaultValue: String): String {
        return if (config != null) {
            NumberParser.getSafeValueFromArray(configArray, index, defaultValue)
        } else {
            defaultValue
        }
    }

    fun getInt10(): Int {
        return NumberParser.parseInt(getSafeValueAt(10, ""), 0)
    }

    fun getInt11(): Int {
        return NumberParser.parseInt(getSafeValueAt(11, ""), 0)
    }

    fun getInt12(): Int {
        return NumberParser.parseInt(getSafeValueAt(12, ""), 0)
    }

    fun getInt3(): Int {
        return NumberParser.parseInt(getSafeValueAt(3, ""), 0)
    }

    fun getInt5(): Int {
        // Unlike every other getter, index 5 passes 150 as its fallback instead of zero.
        return NumberParser.parseInt(getSafeValueAt(5, ""), 150)
    }

    fun getInt6(): Int {
        return NumberParser.parseInt(getSafeValueAt(6, ""), 0)
    }

    /**
     * Indexes 0, 1, 2, 4 and 7 are read as Float and 21 and 22 as Double; the remaining getters
     * read Int.
     */
    fun getFloat7(): Float {
        return NumberParser.parseFloat(getSafeValueAt(7, ""), 0f)
    }

    fun getFloat4(): Float {
        return NumberParser.parseFloat(getSafeValueAt(4, ""), 0f)
    }

    fun getFloat2(): Float {
        return NumberParser.parseFloat(getSafeValueAt(2, ""), 0f)
    }

    fun getFloat1(): Float {
        return NumberParser.parseFloat(getSafeValueAt(1, ""), 0f)
    }


    fun getFloat0(): Float {
        return NumberParser.parseFloat(getSafeValueAt(0, ""), 0f)
    }
    fun getInt9(): Int {
        return NumberParser.parseInt(getSafeValueAt(9, ""), 0)
    }

    fun getInt8(): Int {
        return NumberParser.parseInt(getSafeValueAt(8, ""), 0)
    }

    /**
     * Index 21 exists only when the string has at least 22 pieces, which takes 21 underscores.
     */
    fun getDouble21(): Double {
        return NumberParser.parseDouble(getSafeValueAt(21, ""), 0.0)
    }
    fun getDouble22(): Double {
        return NumberParser.parseDouble(getSafeValueAt(22, ""), 0.0)
    }
}
