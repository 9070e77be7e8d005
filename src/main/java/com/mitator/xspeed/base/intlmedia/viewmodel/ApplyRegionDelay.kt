package com.mitator.xspeed.base.intlmedia.viewmodel

internal class ApplyRegionDelay(
    private val regionKey: String,
    private val finalDelay: Int,
) : (IntlMediaState) -> IntlMediaState {
    override fun invoke(state: IntlMediaState): IntlMediaState {
        val currentList = state.regionList
        // Every entry whose clbKey matches is updated; an unknown key leaves the list unchanged.
        val updated = currentList.map { region ->
            if (region.clbKey == regionKey) {
                // Both fields stay in step: 45 gives latencyValue 45 and latency "45ms".
                region.copy(latencyValue = finalDelay, latency = "${finalDelay}ms")
            } else {
                region
            }
        }
        return state.copy(
            regionList = updated,
        )
    }
}
