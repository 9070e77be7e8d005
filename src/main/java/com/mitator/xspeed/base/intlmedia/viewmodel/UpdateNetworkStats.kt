/*
 * Reducer that replaces the network stats with the given snapshot, keeping every other field.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import unnamed.NetworkStats

internal class UpdateNetworkStats(
    private val stats: NetworkStats
) : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        return state.copy(
            networkStats = stats
        )
    }
}
