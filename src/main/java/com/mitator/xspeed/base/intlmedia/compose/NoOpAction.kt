package com.mitator.xspeed.base.intlmedia.compose

import kotlin.jvm.functions.Function0 as ZeroArgFunction

internal object NoOpAction :
    ZeroArgFunction<Unit> {
    /**
     * Does nothing, for callers that need a callback but no action.
     */
    override fun invoke() {
        /* ignore */
    }
}
