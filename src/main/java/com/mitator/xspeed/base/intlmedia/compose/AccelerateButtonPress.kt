/*
 * Marks the accelerate button as pressed for the length of one press gesture, then clears the flag
 * once the pointer lifts or the gesture is cancelled.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal suspend fun accelerateButtonPress(scope: PressGestureScope, offset: Offset, state: MutableState<Boolean>) {
    setAccelerateButtonPressed(
        state = state,
        value = true,
    )
    // The result of tryAwaitRelease is ignored, so release and cancellation both reset the flag to
    // false.
    scope.tryAwaitRelease()
    setAccelerateButtonPressed(
        state = state,
        value = false,
    )
}
