/*
 * Persists the guide-shown mark only when value is true, then updates state in both cases.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

suspend fun neverShowSpotifyAccelerateGuide(model: IntlMediaViewModel, value: Boolean) {
    if (value) {
        model.repository.markSpotifyAccelerateGuideShown()
    }
    model.setState(SetSpotifyAccelerateGuideShown(value))
}
