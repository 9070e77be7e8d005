/*
 * Forwards each invocation to the wrapped action, exposing it as a plain Function0.
 */
package com.mitator.xspeed.base.intlmedia.compose

import kotlin.jvm.functions.Function0

internal class ActionWrapper(
    private val action: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
