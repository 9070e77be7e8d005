/*
 * Provides two lazy-list item bodies, each a full-width box fixed at 640dp tall.
 * featuredTabContent centers a gray failed-request message inside 16dp padding. loadingOverlay
 * centers a LoadingView over black at 40% opacity. The LazyItemScope receiver lets either one be
 * passed directly as a lazy list item's content.
 */
package com.mitator.xspeed.base.tab.games.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.tab.games.GamesResources
import com.mitator.xspeed.component.base.LoadingView

/** Lazy list item body shown when the featured request failed. */
val featuredTabContent: @Composable LazyItemScope.() -> Unit =
    {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(640.dp)
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Uses the same string resource as domesticTabContent, so both tabs show identical
            // failure text.
            Text(
                text = stringResource(GamesResources.StringResources.tab_games_req_failed_tips),
                color = Color.Gray,
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
            )
        }
    }

/** Lazy list item showing a loading indicator over a translucent black background. */
val loadingOverlay: @Composable LazyItemScope.() -> Unit =
    {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(640.dp)
                .background(Color.Black.copy(alpha = 0.4f)),
            contentAlignment = Alignment.Center,
        ) {
            // The background modifier comes after height and has no padding before it, so the
            // translucent fill covers the whole 640dp box behind the indicator.
            LoadingView()
        }
    }
