/*
 * Shared action that does nothing when invoked, for places needing a Function0.
 */
package com.mitator.xspeed.base.intlmedia.compose

import kotlin.jvm.functions.Function0

internal object NoOpAction :
    Function0<Unit> {
    override fun invoke() {
        /* ignore */
    }
}
