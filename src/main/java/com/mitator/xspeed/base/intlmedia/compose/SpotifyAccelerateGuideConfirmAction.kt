/*
 * When confirmed, passes the current checked value to onToggle and then calls onConfirm.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.runtime.MutableState

private class SpotifyAccelerateGuideConfirmAction(
    private val onToggle: (Boolean) -> Unit,
    private val onConfirm: () -> Unit,
    private val checked: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // onToggle runs before onConfirm, so it gets the choice before the confirm callback fires.
        onToggle(spotifyAccelerateGuideChecked(checked))
        onConfirm()
    }
}
