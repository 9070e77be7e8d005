/*
 * A function object that returns its Int argument unchanged, shared through INSTANCE.
 */
package com.mitator.xspeed.base.intlmedia.compose

internal class AccCountryLineRouteIdentity3 : Function1<Int, Int> {
    override fun invoke(index: Int): Int = index

    companion object {
        val INSTANCE = AccCountryLineRouteIdentity3()
    }
}
