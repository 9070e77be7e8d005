package com.mitator.xspeed.base.intlmedia.compose

import unnamed.ZeroArgFunction

internal object NoOpAction :
    ZeroArgFunction<Unit> {
    /**
     * Does nothing, for callers that need a callback but no action.
     */
    override fun invoke() {
        /* ignore */
    }
}
