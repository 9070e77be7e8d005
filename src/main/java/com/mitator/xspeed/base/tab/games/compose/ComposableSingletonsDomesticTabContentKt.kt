/*
 * Defines domesticTabContent, the lazy-list item body for the domestic tab's failed-request state.
 * Its LazyItemScope receiver means it runs only inside a lazy list item. There it draws one
 * message centered in a full-width box that is 640dp tall with 16dp inner padding.
 */
package com.mitator.xspeed.base.tab.games.compose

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

/** Lazy list item body shown when the domestic request failed. */
val domesticTabContent: @Composable LazyItemScope.() -> Unit =
    {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(640.dp)
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The text is resolved from the shared games string resource during composition, so it
            // follows the current locale. Centered alignment keeps wrapped lines balanced inside
            // the padded box.
            Text(
                text = stringResource(GamesResources.StringResources.tab_games_req_failed_tips),
                color = Color.Gray,
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
