/*
 * Orders IpTrafficInfo items by totalTraffic(), largest first; other types fail the cast.
 */
package com.mitator.xspeed.base.acc.accsummary

import unnamed.IpTrafficInfo

class OtherIpTrafficComparator<T> : Comparator<T> {

    override fun compare(o1: T?, o2: T?): Int {
        return compareValues((o2 as IpTrafficInfo).totalTraffic(), (o1 as IpTrafficInfo).totalTraffic())
    }

}
