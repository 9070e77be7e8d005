/*
 * Holds composable lambdas as object properties, so each one is created once and callers pass the
 * same instance on every recomposition. Nested objects group them, and three of the four take a
 * LazyItemScope receiver, so they are written as item content for lazy lists.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.tab.games.R
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.base.LoadingView

object XriverGameLambdas {

  object FeaturedTabContentXriverKt {
    /**
     * LoadingView sits centred in a full-width block of fixed 640 dp height, over black at 0.4
     * alpha.
     */
    val loadingLambda: @Composable LazyItemScope.() -> Unit = {
      Box(
        modifier =
          Modifier.fillMaxWidth().height(640.dp).background(Color.Black.copy(0.4f)),
        contentAlignment = Alignment.Center,
      ) {
        LoadingView()
      }
    }

    /**
     * This uses the same 640 dp full-width box as the loading item, and the 16 dp padding keeps
     * the centred gray failure text off the edges.
     */
    val requestFailedLambda: @Composable LazyItemScope.() -> Unit = {
      Box(
        modifier = Modifier.fillMaxWidth().height(640.dp).padding(16.dp),
        contentAlignment = Alignment.Center,
      ) {
        Text(
          text = stringResource(R.string.tab_games_req_failed_tips),
          color = Color.Gray,
          fontSize = 18.sp,
          textAlign = TextAlign.Center,
        )
      }
    }

    /**
     * This lambda has no receiver, so it can be passed as an ordinary composable slot; the 4 dp
     * end padding spaces the 8 by 11 dp image from whatever follows it.
     */
    val smallButtonLambda: @Composable () -> Unit = {
      Image(
        painter = painterResource(R.drawable.btn_acc_small),
        contentDescription = "",
        Modifier.padding(end = 4.dp).width(8.dp).height(11.dp),
      )
    }
  }

  object AccTabContentKt {
    /**
     * This puts VerticalSpacer(20) in as a single lazy list item.
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
      VerticalSpacer(20)
    }
  }
}
