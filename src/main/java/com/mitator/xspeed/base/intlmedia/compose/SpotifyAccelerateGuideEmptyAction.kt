package com.mitator.xspeed.base.intlmedia.compose

/**
 * Callback that does nothing, used where an action is required.
 */
private object SpotifyAccelerateGuideEmptyAction : () -> Unit {
    override fun invoke() {
        /* no-op */
    }
}
