package com.mitator.xspeed.base.network.diagnose.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

private suspend inline fun runPhaseScroll(
    useFirst: Boolean,
    firstState: ScrollState,
    secondState: ScrollState,
    target: Int,
    busy: MutableState<Boolean>
) {
    // useFirst picks which scroll state animates; the other one is never touched.
    val state = if (useFirst) firstState else secondState
    // Flag stays set until the animation ends, fails or is cancelled
    busy.value = true
    try {
        state.animateScrollTo(target)
    } finally {
        busy.value = false
    }
}
