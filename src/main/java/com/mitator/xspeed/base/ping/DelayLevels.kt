/*
 * Sorts two threshold ladders, one for intranet and one for extranet, and picks a delay's level
 * from them.
 */
package com.mitator.xspeed.base.ping

class DelayLevels(
  intranetLevels: List<DelayLevel>,
  extranetLevels: List<DelayLevel>,
) {
  val intranetLevels: List<DelayLevel> = intranetLevels.sortedBy { it.thresholdMillis }
  val extranetLevels: List<DelayLevel> = extranetLevels.sortedBy { it.thresholdMillis }

  /**
   * Returns the last level whose threshold is at or below the delay. With thresholds 0, 50 and
   * 100, a 70 ms delay gets the 50 level, and any delay under 50 gets the first level. An empty
   * list throws on last().
   */
  fun getIntranetDelayLevel(delayMills: Float): DelayLevel {
    for (i in 1 until intranetLevels.size) {
      if (delayMills < intranetLevels[i].thresholdMillis) {
        return intranetLevels[i - 1]
      }
    }
    return intranetLevels.last()
  }

  fun getExtranetDelayLevel(delayMills: Float): DelayLevel {
    for (i in 1 until extranetLevels.size) {
      if (delayMills < extranetLevels[i].thresholdMillis) {
        return extranetLevels[i - 1]
      }
    }
    return extranetLevels.last()
  }
}
