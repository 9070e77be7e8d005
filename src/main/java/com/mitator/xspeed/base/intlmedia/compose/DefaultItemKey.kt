/*
 * Key function that returns null for every item it receives.
 */
package com.mitator.xspeed.base.intlmedia.compose

import kotlin.jvm.functions.Function1

internal object DefaultItemKey :
    Function1<Any?, Nothing?> {
    override fun invoke(item: Any?) =
        null
}
