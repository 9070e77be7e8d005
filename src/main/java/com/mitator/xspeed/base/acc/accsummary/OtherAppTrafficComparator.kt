/*
 * Orders OtherAppTrafficInfo items by totalTrafficSize, largest first; other types fail the cast.
 */
package com.mitator.xspeed.base.acc.accsummary

import unnamed.OtherAppTrafficInfo

class OtherAppTrafficComparator<T> : Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues((o2 as OtherAppTrafficInfo).totalTrafficSize, (o1 as OtherAppTrafficInfo).totalTrafficSize)
    }
}
