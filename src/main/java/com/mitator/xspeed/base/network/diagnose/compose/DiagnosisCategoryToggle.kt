/*
 * Each invoke flips the shared expanded MutableState between true and false.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import androidx.compose.runtime.MutableState

internal class DiagnosisCategoryToggle(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
