/*
 * Holds the check run on resume and the callback that receives its boolean result.
 */
package com.mitator.xspeed.base.speed.test.gps

import androidx.fragment.app.FragmentActivity

internal data class StartActivityCallbackRecord(
    val resultChecker: (FragmentActivity) -> Boolean,
    val startActivityCallback: (result: Boolean) -> Unit
)
