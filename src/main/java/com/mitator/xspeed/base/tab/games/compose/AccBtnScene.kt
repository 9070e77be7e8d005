/*
 * Draws a small rounded teal button, with an icon and a localized label, for one app entry. When
 * tapped, it sends a StartAcc event to the view model with the hosting Activity and the given
 * AppInfoData. The composable keeps no state of its own, and the view model handles the event. If
 * no model is passed, the default argument builds a new AppListViewModel on each call. If null is
 * passed, taps do nothing.
 */
package com.mitator.xspeed.base.tab.games.compose

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.tab.games.GamesResources
import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.AppListViewModel
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.mvi.BaseViewModel
import unnamed.AppInfoData
import unnamed.GameSideEffect

/**
 * 开启加速按钮窗景
 */
@Composable
fun AccBtnScene(
    model: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>? = AppListViewModel(),
    data: AppInfoData,
) {
    // The click casts this context with as?, so the event is only sent when it is an Activity; any
    // other context makes the tap a silent no-op.
    val context = LocalContext.current

    // 加速按钮，点击时在当前 Activity 中发起加速
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(Color(0xFF00B6BA))
            .size(width = 68.dp, height = 29.dp)
            .clickable { (context as? Activity)?.let { model?.sendEvent(GamesViewEvent.StartAcc(it, data)) } },
        contentAlignment = Alignment.Center
    ) {
        // The outer Box centers this Row inside the fixed 68 by 29 dp button, and the Row centers
        // the icon and label vertically against each other.
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative, so it has an empty content description and a fixed 8 by 11
            // dp size.
            Image(
                painter = painterResource(GamesResources.DrawableResources.btn_acc_small),
                contentDescription = "",
                modifier = Modifier
                    .width(8.dp)
                    .height(11.dp)
            )
            HorizontalSpacer(4)
            // The label comes from string resources, so its length varies by locale within the
            // fixed button width.
            Text(
                text = stringResource(GamesResources.StringResources.tab_games_card_acc),
                color = Color.White,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
