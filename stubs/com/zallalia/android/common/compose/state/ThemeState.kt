// Stands in for the renamed private framework's theme state (com.zallalia.android.common.compose.state.ThemeState).
package com.zallalia.android.common.compose.state

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The colour scheme the app's Compose pages use. */
object ThemeState {

    var colorScheme by mutableStateOf(lightColorScheme())
        private set

    @JvmStatic
    fun init(scheme: ColorScheme) {
        colorScheme = scheme
    }
}
