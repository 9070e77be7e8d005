/*
 * Reads the cloud config key accFakeDiff, an underscore-separated pair that defaults to "5_3", and
 * exposes its first and second parts as integers, parsing afresh on every property read.
 */
package com.mitator.xspeed.base.acc.core.vpn

import unnamed.KeyValueStore as CloudPrefs
import unnamed.MathUtil

val accBeforeAddValue: Int
    get() {
        val accFakeDiff = CloudPrefs.readConfig("accFakeDiff", "5_3").split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return MathUtil.toIntOrDefault(MathUtil.elementOrDefault(accFakeDiff, 0, "5"), 5)
    }

val accAfterReduceValue: Int
    get() {
        // This is the same parse as above. A value such as "7" has no second part, so this yields
        // the fallback 3.
        val accFakeDiff = CloudPrefs.readConfig("accFakeDiff", "5_3").split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return MathUtil.toIntOrDefault(MathUtil.elementOrDefault(accFakeDiff, 1, "3"), 3)
    }
