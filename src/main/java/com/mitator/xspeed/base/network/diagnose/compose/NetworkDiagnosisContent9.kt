/*
 * A no-op callback that takes a GameDnsConfig, ignores it and returns Unit.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import unnamed.GameDnsConfig

private object NetworkDiagnosisContent9 : (GameDnsConfig) -> Unit {
    override fun invoke(it: GameDnsConfig) = Unit
}
