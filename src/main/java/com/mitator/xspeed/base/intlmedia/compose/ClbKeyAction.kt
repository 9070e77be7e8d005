package com.mitator.xspeed.base.intlmedia.compose

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import unnamed.RegionInfo

internal class ClbKeyAction(
    private val onSelect: Function1<String, Unit>,
    private val region: RegionInfo
) : Function0<Unit> {
    /**
     * Captures the region so invoking reports its clbKey to onSelect.
     */
    override fun invoke() {
        onSelect(region.clbKey)
    }
}
