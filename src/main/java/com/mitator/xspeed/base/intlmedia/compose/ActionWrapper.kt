package com.mitator.xspeed.base.intlmedia.compose

import unnamed.ZeroArgFunction

internal class ActionWrapper(
    private val action: ZeroArgFunction<Unit>
) : ZeroArgFunction<Unit> {
    /**
     * Forwards to the wrapped action with no added behavior.
     */
    override fun invoke() {
        action.invoke()
    }
}
