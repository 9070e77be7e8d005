/*
 * Orders AccSummary items by accStartTime, newest first; items of other types fail the cast.
 */
package com.mitator.xspeed.base.acc.accsummary

import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary

class AccStartTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues((o2 as AccSummary).accStartTime, (o1 as AccSummary).accStartTime)
    }
}
