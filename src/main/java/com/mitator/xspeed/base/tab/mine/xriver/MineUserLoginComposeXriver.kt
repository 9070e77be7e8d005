/*
 * Renders the login header of the mine tab with Compose. XriverLoginScene reads a MineState and
 * shows either a signed-in user card or a prompt to log in. Tapping the prompt's avatar sends
 * UiEvent.ClickLogin to the view model. The user card shows the device id hash, avatar, name with
 * a VIP mark, level, score and a progress bar. It sizes a spacer from text widths measured on
 * earlier layout passes and held in remembered state inside the card.
 */
package com.mitator.xspeed.base.tab.mine.xriver

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.tab.mine.MIneViewModel
import com.mitator.xspeed.base.tab.mine.MineState
import com.mitator.xspeed.base.tab.mine.compose.UserLevelBadge
import com.mitator.xspeed.base.tab.mine.MineResources
import com.mitator.xspeed.base.vip.ui.compose.VipRemainingTimeBar
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.AvatarImage
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.data.user.vip.VipInfo
import unnamed.DensityUtils
import unnamed.UiEvent

@Composable
@Preview
private fun XriverLoginNon(model: MIneViewModel = MIneViewModel()) {
    // The prompt column has a fixed 250dp height, so its content is laid out from the top inside
    // that box.
    Column(
        modifier = Modifier.fillMaxWidth()
            .height(250.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VerticalSpacer(height = 42)
        Box(
            modifier = Modifier
                .size(125.dp)
                .clickable {
                    // Only the 125dp avatar box is clickable; the texts below it do not send the
                    // login event.
                    model.sendEvent(UiEvent.ClickLogin)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Network loading is off and both strings are empty, so the avatar comes from the
            // local drawable.
            AvatarImage(
                false, "", "",
                MineResources.drawable.ic_user_avatar_not_long_xriver,
            )
        }
        Text(
            stringResource(MineResources.string.mine_not_login_action),
            color = Color(0xFFFFFFFF), fontSize = 14.sp
        )
        VerticalSpacer(height = 4)
        Text(
            stringResource(id = MineResources.string.mine_not_login_description),
            color = Color(0xFFA9AFBC), fontSize = 10.sp
        )
    }
}

@Composable
fun XriverLoginScene(
    model: MIneViewModel = MIneViewModel(),
    state: MineState = MineState.empty(),
) {
    // A guest login also falls through to the login prompt, so only a non-guest login shows the
    // user card.
    if (state.isLogin && !state.isGuestLogin) {
        // avatarFrame is not passed here, so the card uses that parameter's default.
        XriverLoginUser(
            id = MnaContext.deviceIdHash.toString(),
            state.userName,
            state.userAvatarUrl,
            level = state.userLevel,
            score = state.currentScore,
            nextScore = state.nextLevelScore,
            info = state.vipInfo
        )
    } else {
        XriverLoginNon(model = model)
    }
}

@Composable
@Preview
private fun XriverLoginUser(
    id: String = "123456",
    name: String = "name",
    avatarUrl: String = "",
    avatarFrame: String = "",
    level: Int = 1,
    score: Int = 100,
    nextScore: Int = 100,
    info: VipInfo? = null
) {
    // The context is captured once so the measurement callbacks below can pass it to
    // DensityUtils.px2dp.
    val mContext = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VerticalSpacer(height = 8)
        Box(
            modifier = Modifier
                .height(33.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The ID badge is drawn only for a non-empty id, but the 33dp box keeps its height
            // either way, so the layout below does not shift.
            if (id.isNotEmpty()) {
                Image(
                    modifier = Modifier.fillMaxHeight(),
                    painter = painterResource(id = MineResources.drawable.bg_login_id_border),
                    contentDescription = null
                )
                // The text is overlaid on the border image in the same box, centered and pushed
                // 7dp down to sit inside the border.
                Text(
                    text = "ID:${id}",
                    color = Color(0xFFD7D5FB),
                    fontSize = 12.sp,
                    modifier = Modifier
                        .padding(top = 7.dp)
                        .align(Alignment.TopCenter),
                    fontWeight = FontWeight.W400,
                )
            }

        }

        Box(
            modifier = Modifier
                .size(125.dp),
            contentAlignment = Alignment.TopStart
        ) {
            AvatarImage(
                useNetwork = true, avatarUrl,
                avatarFrame,
                MineResources.drawable.ic_user_avatar_not_long_xriver
            )
        }
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(name, color = Color(0xFFFFFFFF), fontSize = 14.sp)
            // A null VipInfo counts as not VIP and selects the gray mark.
            val isVip = info?.isVipWithTemp() == true
            HorizontalSpacer(4)
            Image(
                painter = painterResource(id = if (isVip) MineResources.drawable.vip_mark else MineResources.drawable.vip_mark_gray),
                contentDescription = null
            )
        }

        VerticalSpacer(height = 4)

        // These widths are in dp and start at 0, so the first composition computes the spacer as
        // 160 - 4 = 156. Once the measured sizes are written back, the row recomposes with the
        // real values.
        var levelWidth by remember { mutableIntStateOf(0) }
        var nameWidth by remember { mutableIntStateOf(0) }
        var scoreWidth by remember { mutableIntStateOf(0) }
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "Lv.$level",
                color = Color(0xFFFFCF3E),
                fontSize = 10.sp,
                modifier = Modifier.onSizeChanged {
                    // Writing this state after layout triggers another composition of the row,
                    // which recomputes the spacer width.
                    levelWidth = DensityUtils.px2dp(mContext, it.width.toFloat())
                }
            )
            HorizontalSpacer(4)
            UserLevelBadge(
                modifier = Modifier.onSizeChanged {
                    nameWidth = DensityUtils.px2dp(mContext, it.width.toFloat())
                },
                level = level
            )
            // Fill the row up to 160dp, or keep a 10dp gap if the items are wider.
            val remainingSpace = 160 - (levelWidth + nameWidth + scoreWidth + 4)
            // Example: with the level at 20dp, the badge at 40dp and the score at 30dp, the spacer
            // is 160 - 94 = 66dp. If the items total more than 156dp, the spacer falls back to
            // 10dp.
            if (remainingSpace > 0) {
                Box(modifier = Modifier.width(remainingSpace.dp))
            } else {
                Box(modifier = Modifier.width(10.dp))
            }
            Text(
                "${score}/${nextScore}",
                color = Color(0xFFFFCF3E),
                fontSize = 10.sp,
                modifier = Modifier.layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // The score width is recorded during the measure pass rather than through
                    // onSizeChanged. The spacer placed before this text uses the value from the
                    // previous pass.
                    scoreWidth = DensityUtils.px2dp(mContext, placeable.width.toFloat())
                    layout(placeable.width, placeable.height) {
                        placeable.placeRelative(0, 0)
                    }
                }
            )
        }
        VerticalSpacer(height = 2)
        // A nextScore of zero or less shows an empty bar instead of dividing by zero. For example,
        // 50/200 gives a progress of 0.25. The bar's 160dp width matches the target width of the
        // row above.
        LinearProgressIndicator(
            progress = if (nextScore > 0) score.toFloat() / nextScore else 0f,
            modifier = Modifier
                .height(4.dp)
                .width(160.dp)
                .clip(
                    RoundedCornerShape(
                        2.dp
                    )
                ),
            color = Color(0xFFFFCF3E),
            backgroundColor = Color(0xFF2E353D)
        )
        // The flag is remembered so it survives recomposition. It is set from
        // VipRemainingTimeBar's callback, and when it is true a 20dp gap is added above the bar.
        var isNeedSpace by remember { mutableStateOf<Boolean>(false) }
        if (isNeedSpace) VerticalSpacer(height = 20)
        VipRemainingTimeBar(onStateChange = {
            isNeedSpace = it
        })
        VerticalSpacer(height = 39)
    }
}
