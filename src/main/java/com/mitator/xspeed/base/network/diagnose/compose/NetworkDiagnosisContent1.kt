/*
 * A no-op zero-argument callback; invoking it does nothing and returns Unit.
 */
package com.mitator.xspeed.base.network.diagnose.compose

private object NetworkDiagnosisContent1 : () -> Unit {
    override fun invoke() = Unit
}
