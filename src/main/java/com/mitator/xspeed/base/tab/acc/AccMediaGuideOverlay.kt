package com.mitator.xspeed.base.tab.acc

import androidx.compose.runtime.Composable
import com.mitator.xspeed.base.tab.games.compose.AppListGuideOverlay

/**
 * First-use guide of the media page: the game list's guide overlay with the "video" guide image
 * from the cloud config and, without one, only the button. The scrim and the button both close it
 * through refreshListener, which the page answers by hiding the guide.
 */
@Composable
fun AccMediaGuideOverlay(
    refreshListener: () -> Unit,
) = AppListGuideOverlay(guideKey = "video", bundledImage = false, onDismiss = refreshListener)
