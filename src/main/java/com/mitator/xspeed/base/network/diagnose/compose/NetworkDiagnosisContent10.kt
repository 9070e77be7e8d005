/*
 * A no-op callback that takes a String, ignores it and returns Unit.
 */
package com.mitator.xspeed.base.network.diagnose.compose

private object NetworkDiagnosisContent10 : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
