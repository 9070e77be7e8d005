/*
 * Builds a single game row from an AppInfoData and caller-supplied colors, divider height and font
 * size. Only the icon reacts to clicks. Each click first asks ChinaMainlandStateManager, and only
 * a false answer lets a LaunchGameDetailPage event reach the view model.
 */
package com.mitator.xspeed.base.tab.games.compose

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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.userarea.ChinaMainlandStateManager

import unnamed.AppInfoData
import unnamed.GameSideEffect

/**
 * One-line game bar (as on a banner): icon, name, a thin vertical divider and the extra text,
 * with [content] (the accelerate button) at the end. A click on the icon opens the game detail
 * page, or the login page for users in mainland China.
 */
@Composable
fun AccGameItemScene(
    modifier: Modifier,
    viewModel: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>?,
    data: AppInfoData,
    nameColor: Color,
    dividerColor: Color,
    dividerHeight: Dp,
    nameFontSize: TextUnit,
    content: @Composable () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        MnaGlideImage(
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable {
                    // A true result returns from the lambda at once, so no detail event is sent
                    // for that click.
                    if (ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) {
                        return@clickable
                    }
                    // A null appId becomes an empty string, and the second argument is always
                    // empty. With a null viewModel, the ?. call makes the click do nothing.
                    viewModel?.sendEvent(GamesViewEvent.LaunchGameDetailPage(data.appId ?: "", ""))
                },
            model = data.iconUrl ?: "",
            width = 32.dp,
            height = 32.dp
        )
        HorizontalSpacer(8)
        // weight(1f) measures the icon, spacers and content first, then hands this inner row the
        // width that is left, so a long name cannot push the trailing button off the row.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // fill = false lets the name take only the width it needs, so the divider follows it
            // directly. A name longer than the space left is cut with an ellipsis.
            Text(
                text = data.appName ?: "",
                color = nameColor,
                fontSize = nameFontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f, fill = false)
            )
            // When extraText is null or empty, the divider, both 6 dp gaps and the extra text are
            // all skipped, so a bare name leaves no stray divider.
            if (!data.extraText.isNullOrEmpty()) {
                HorizontalSpacer(6)
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(dividerHeight)
                        .background(dividerColor)
                )
                HorizontalSpacer(6)
                // This text is unweighted, so the Row measures it before the weighted name. It
                // claims its own width first, and the name shrinks or ellipsizes to what remains.
                Text(
                    text = data.extraText ?: "",
                    color = nameColor,
                    fontSize = nameFontSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        HorizontalSpacer(8)
        content()
    }
}
