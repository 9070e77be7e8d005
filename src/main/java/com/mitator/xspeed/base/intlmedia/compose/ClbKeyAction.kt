package com.mitator.xspeed.base.intlmedia.compose

import kotlin.jvm.functions.Function1
import unnamed.RegionInfo
import kotlin.jvm.functions.Function0 as ZeroArgFunction

internal class ClbKeyAction(
    private val onSelect: Function1<String, Unit>,
    private val region: RegionInfo
) : ZeroArgFunction<Unit> {
    /**
     * Captures the region so invoking reports its clbKey2 to onSelect.
     */
    override fun invoke() {
        onSelect(region.clbKey)
    }
}
