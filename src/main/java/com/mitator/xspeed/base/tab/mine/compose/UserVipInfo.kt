/*
 * Draws the VIP card on the mine tab. The card is a clickable gradient box. Its top row shows the
 * type and expiry of the first valid VIP entry for a logged-in, non-guest user, or prompt text
 * when there is no such entry. Below that row is a wrapping row filled by vipPrivilegeContent().
 * Tapping anywhere on the card sends ClickRechargeCenter through the view model. Two separate item
 * composables each draw one privilege, one as a white pill and one as an icon above a caption. The
 * preview stacks three cards built from different MineState values.
 */
package com.mitator.xspeed.base.tab.mine.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallalia.android.common.compose.state.MultiLanguageState
import com.mitator.xspeed.base.tab.mine.MIneViewModel
import com.mitator.xspeed.base.tab.mine.MineResources
import com.mitator.xspeed.base.tab.mine.MineState
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.core.AAFComposeStateManager
import com.mitator.xspeed.data.user.vip.VipItem
import unnamed.TimeUtil
import unnamed.UiEvent

/**
 * Reads only isLogin, isGuestLogin and vipList from uiState, and writes back only through
 * viewModel.sendEvent.
 */
@Composable
fun UserVipInfo(viewModel: MIneViewModel, uiState: MineState) {
    // The gradient runs straight down from Offset.Zero to (0, 230) pixels, so a card taller than
    // 230px keeps the end colour below that point, since linearGradient clamps by default.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(
                Brush.linearGradient(
                    listOf(
                        Color(0xFF006CFF),
                        Color(0xFF17BDFF)
                    ), Offset.Zero, Offset(0f, 230f)
                )
            )
            .clickable {
                // The clickable is on the outer Box, so taps on the text, icons or privilege items
                // all send the same recharge-center event.
                viewModel.sendEvent(UiEvent.ClickRechargeCenter)
            },
        Alignment.TopStart
    ) {
        Box(Modifier.padding(12.dp), Alignment.TopStart) {

            Column (
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ){
                Row(
                    Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        painter = painterResource(id = MineResources.drawable.vip_acc_icon),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp)
                    )
                    HorizontalSpacer(2)
                    // This is null when logged out, when in guest login, or when no item has
                    // isValid set. For example, a vipList of [invalid, valid "vvip"] picks the
                    // second item, and any later valid items are ignored.
                    val loginVipInfo =
                        if (uiState.isLogin && !uiState.isGuestLogin) uiState.vipList.firstOrNull { it.isValid } else null
                    // The localized prompt shows when there is no valid entry, otherwise the
                    // entry's vipType shows. The non-null assertion means a null vipType on a
                    // chosen entry throws. The 220dp cap plus ellipsis keeps a long type from
                    // pushing the expiry text off the row.
                    Text(
                        text = (if (loginVipInfo == null)
                            stringResource(id = MineResources.string.open_vip_to_get_privilege_tips)
                        else loginVipInfo.vipType)!!,
                        modifier = Modifier.widthIn(max = 220.dp), // ⭐️ 先设一个固定最大宽度
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The weighted spacer takes all the leftover width, so the expiry text and
                    // arrow sit at the right edge.
                    Spacer(Modifier.weight(1f))
                    // This falls back to the common_vip_open string when there is no valid entry.
                    Text(
                        text = loginVipInfo?.let {
                            // vipExp is treated as seconds and multiplied by 1000 to get
                            // milliseconds for TimeUtil.format. The resulting yyyy/MM/dd text is
                            // placed into the vip_expired_time format string.
                            String.format(
                                stringResource(id = MineResources.string.vip_expired_time),
                                TimeUtil.format(it.vipExp * 1000, "yyyy/MM/dd")
                            )
                        }
                            ?: stringResource(id = MineResources.string.common_vip_open),
                        modifier = Modifier,
                        color = Color.White,
                        fontSize = 12.sp,
                        maxLines = 1
                    )

                    Image(
                        painter = painterResource(id = MineResources.drawable.right_arrow_white),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp)
                    )
                }

                // There is 10dp between the header row and the privilege items.
                VerticalSpacer(10)

                // Items wrap onto new lines when they overflow the width, with 15dp between items
                // and 8dp between lines.
                FlowRow (
                    horizontalArrangement = Arrangement.spacedBy(15.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    vipPrivilegeContent()
                }
            }
        }
    }
}

@Preview
@Composable
private fun UserVipInfoPreview() {
    // The returned State is unused; the call only reads MultiLanguageState.currentLanguageState
    // during composition.
    rememberUpdatedState(MultiLanguageState.currentLanguageState)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first card uses MineState.empty() as is.
        UserVipInfo(
            MIneViewModel(), MineState.empty()
        )

        VerticalSpacer(20)

        // The second and third cards differ only in isVipListLoaded, which UserVipInfo never
        // reads, so both render the same valid "vvip" entry.
        UserVipInfo(
            MIneViewModel(), MineState.empty().copy(
                isLogin = true, isVipListLoaded = true, vipList = listOf(
                    VipItem().apply {
                        // Current time in seconds, to match the *1000 conversion done when
                        // displaying.
                        vipExp = System.currentTimeMillis() / 1000
                        vipType = "vvip"
                        isValid = true
                    }
                )
            )
        )

        VerticalSpacer(20)

        UserVipInfo(
            MIneViewModel(), MineState.empty().copy(
                isLogin = true, isVipListLoaded = false, vipList = listOf(
                    VipItem().apply {
                        vipExp = System.currentTimeMillis() / 1000
                        vipType = "vvip"
                        isValid = true
                    }
                )
            )
        )
    }

}

/**
 * Draws a rounded white pill with a 20dp icon and a label in dark-blue 10sp text.
 */
@Composable
fun UserVipPrivilegeInfoItem(@StringRes stringRes: Int, @DrawableRes iconRes: Int) {
    // The returned State is discarded; the call only reads the current language state during
    // composition.
    rememberUpdatedState(MultiLanguageState.currentLanguageState)
    // The label is looked up through the Context's getString rather than stringResource.
    val context = LocalContext.current
    Box(
        Modifier
            .clip(shape = RoundedCornerShape(14.dp))
            .background(Color(0xffffffff))
        , Alignment.TopStart
    ) {
        // The fixed 26dp height with vertical centering leaves 3dp above and below the 20dp icon.
        Row(
            Modifier
                .height(26.dp)
                .padding(start = 4.dp, end = 8.dp),
            horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(iconRes), contentDescription = "", Modifier.size(20.dp)
            )
            HorizontalSpacer(4)
            Text(
                text = context.getString(stringRes)!!,
                color = Color(0xff1168A9),
                fontSize = 10.sp,
                fontWeight = FontWeight.W500
            )
        }

    }
}

/**
 * Draws a 32dp icon with a small white centered caption below it, suited to the blue card
 * background.
 */
@Composable
fun UserVipPrivilegeInfoItemNew(@StringRes stringRes: Int, @DrawableRes iconRes: Int) {
    rememberUpdatedState(MultiLanguageState.currentLanguageState)
    val context = LocalContext.current
    // The column is fixed at 40dp wide only when isChinaLocale() is false, so the centered caption
    // wraps within that width. In a China locale the column takes its content's width.
    Column(
        Modifier.then(
            if (!AAFComposeStateManager.isChinaLocale()) Modifier.width(40.dp) else Modifier
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(iconRes), contentDescription = null, Modifier.size(32.dp)
        )
        // There is 6dp between the icon and the caption.
        VerticalSpacer(6)
        Text(
            text = stringResource(id = stringRes),
            color = Color.White,
            fontSize = 8.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center
        )

    }
}
