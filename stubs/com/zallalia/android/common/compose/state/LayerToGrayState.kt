// Stands in for the renamed private framework's grey-screen state (com.zallalia.android.common.compose.state.LayerToGrayState).
package com.zallalia.android.common.compose.state

import androidx.compose.runtime.mutableStateOf

/**
 * Whether pages draw in grey (for days of mourning). Set with setGray; update() publishes it to
 * Compose readers of isGray.
 */
object LayerToGrayState {

    @Volatile
    private var grayWanted = false

    private val grayState = mutableStateOf(false)

    val isGray: Boolean
        get() = grayState.value

    @JvmStatic
    fun setGray(gray: Boolean) {
        grayWanted = gray
        update()
    }

    @JvmStatic
    fun update() {
        grayState.value = grayWanted
    }
}
