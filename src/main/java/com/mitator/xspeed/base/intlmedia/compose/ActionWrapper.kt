package com.mitator.xspeed.base.intlmedia.compose

import kotlin.jvm.functions.Function0 as ZeroArgFunction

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
