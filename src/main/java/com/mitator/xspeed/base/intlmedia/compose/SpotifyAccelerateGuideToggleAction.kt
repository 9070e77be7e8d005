/*
 * Action that flips the guide's checked state each time it runs.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.runtime.MutableState

private class SpotifyAccelerateGuideToggleAction(
    private val checked: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Reads the current value and writes back its negation.
        setSpotifyAccelerateGuideChecked(checked, !spotifyAccelerateGuideChecked(checked))
    }
}
