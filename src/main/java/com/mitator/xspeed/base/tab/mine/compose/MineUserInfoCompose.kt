/*
 * Draws the user card on the mine tab: an avatar, a name or a not-logged-in prompt, an optional
 * VIP expiry tag and, for a full non-guest login, a level row with a badge and a score above a
 * 160.dp progress bar. Every branch reads the MineState passed in, and a tap on the card sends a
 * UiEvent through the view model. The level row measures its own parts after layout and keeps
 * their widths in remembered state, so the gap inside it is settled on a later recomposition.
 * UserLevelBadge turns a level number into crowns, stars and a half star.
 */
package com.mitator.xspeed.base.tab.mine.compose

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.tab.mine.MIneViewModel
import com.mitator.xspeed.base.tab.mine.MineResources
import com.mitator.xspeed.base.tab.mine.MineState
import com.mitator.xspeed.base.vip.VipManager
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.AvatarImage
import com.mitator.xspeed.component.vip.VipExpireTime
import com.mitator.xspeed.data.user.vip.VipInfo
import com.mitator.xspeed.data.user.vip.VipItem
import unnamed.DensityUtils
import unnamed.UiEvent

/**
 * 我的页面的用户信息卡片
 */

@Composable
fun MineUserInfoCompose(
    viewModel: MIneViewModel,
    uiState: MineState
) {
    val context = LocalContext.current
    // 用户信息部分
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(76.dp)
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(Color(0xFF181F29), Color(0xFF273343)),
                    start = Offset(1500f, 1000f),
                    end = Offset.Zero
                ),
                shape = RoundedCornerShape(8.dp)
            )
            .clickable {
                // Both branches send UiEvent.ClickLogin, so every tap on the card emits that one
                // event whatever the login state.
                if (uiState.isLogin && !uiState.isGuestLogin) {
                    viewModel.sendEvent(UiEvent.ClickLogin)
                } else {
                    viewModel.sendEvent(UiEvent.ClickLogin)
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        HorizontalSpacer(6)
        // A fixed 64.dp box centred in the 76.dp row leaves 6.dp above and below the avatar.
        Box(
            modifier = Modifier
                .size(64.dp)
                .align(Alignment.CenterVertically),
            contentAlignment = Alignment.TopStart // 内容默认对齐到顶部
        ) {

            AvatarImage(
                uiState.isLogin,
                uiState.userAvatarUrl,
                uiState.userAvatarFrame
            )
        }
        HorizontalSpacer(12)
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A guest counts as not logged in here: isLogin true with isGuestLogin true still
                // shows the not-login action text instead of userName.
                Text(
                    text = if (uiState.isLogin && !uiState.isGuestLogin) {
                        uiState.userName
                    } else {
                        stringResource(MineResources.string.mine_not_login_action)
                    },
                    color = Color(0xFFFFFFFF),
                    fontSize = 14.sp
                )
                HorizontalSpacer(4)
                // The tag needs a non-null vipInfo for which isVipWithTemp() is true. A positive
                // result from judgeVipExpiredSoonReal is turned into a label by getVipExpiredDesc.
                // Otherwise the expired form of the tag is drawn only when judgeVipExpired agrees,
                // and in every other case nothing is drawn.
                if (uiState.vipInfo != null && uiState.vipInfo.isVipWithTemp()) {
                    val expiredSoonTime = VipManager.judgeVipExpiredSoonReal(uiState.vipInfo)
                    Log.i("testuser", "expired time:$expiredSoonTime")
                    if (expiredSoonTime > 0L) {
                        VipExpireTime(false, VipManager.getVipExpiredDesc(expiredSoonTime))
                    } else {
                        if (VipManager.judgeVipExpired(uiState.vipInfo)) {
                            VipExpireTime(true, "")
                        }
                    }
                }
            }
            if (uiState.isLogin && !uiState.isGuestLogin) {
                VerticalSpacer(4)
                // The widths are dp values from DensityUtils.px2dp. They start at 0 and survive
                // recomposition. Each write from onSizeChanged or the layout block below triggers
                // a recomposition that recomputes the spacer width.
                var levelBadgeWidth by remember { mutableIntStateOf(0) }
                var levelLabelWidth by remember { mutableIntStateOf(0) }
                var expTextWidth by remember { mutableIntStateOf(0) }
                Row(
                    modifier = Modifier
                        .wrapContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Lv.${uiState.userLevel}",
                        modifier = Modifier.onSizeChanged {
                            levelLabelWidth = DensityUtils.px2dp(context, it.width.toFloat())
                        },
                        color = Color(0xFFFFCF3E),
                        fontSize = 10.sp
                    )

                    HorizontalSpacer(4)
                    UserLevelBadge(
                        Modifier.onSizeChanged {
                            levelBadgeWidth = DensityUtils.px2dp(context, it.width.toFloat())
                        },
                        uiState.userLevel
                    )
                    // 按已测得的各部分宽度 (dp) 计算间距, 使整行宽度与 160.dp 的进度条一致
                    val remainingWidthForSpacer =
                        160 - (levelLabelWidth + levelBadgeWidth + expTextWidth + 4)
                    // Worked example: with label 20, badge 40 and score text 50, the gap is 160 -
                    // (20 + 40 + 50 + 4) = 46.dp. The 4 covers the HorizontalSpacer(4) between
                    // label and badge. On the first pass all widths are 0, so the gap starts at
                    // 156.dp. Once the parts add up to 156 or more, the 10.dp fallback is used and
                    // the row grows wider than the bar.
                    if (remainingWidthForSpacer > 0) {
                        Box(
                            modifier = Modifier
                                .width(remainingWidthForSpacer.dp)
                        )
                    } else {
                        // 如果前面的内容已经足够宽，可以给一个最小间距
                        Box(
                            modifier = Modifier
                                .width(10.dp)
                        )
                    }
                    // Here the score text's width is read inside a layout modifier during
                    // measurement, not through onSizeChanged. The text is still placed at its own
                    // measured size, so its appearance does not change.
                    Text(
                        text = "${uiState.currentScore}/${uiState.nextLevelScore}",
                        modifier = Modifier
                            .layout { measurable, constraints ->
                                val placeable = measurable.measure(constraints)
                                expTextWidth = DensityUtils.px2dp(context, placeable.width.toFloat())  // 获取经验文本的宽度
                                layout(placeable.width, placeable.height) {
                                    placeable.placeRelative(0, 0)
                                }
                            },
                        color = Color(0xFFFFCF3E),
                        fontSize = 10.sp
                    )

                }
                VerticalSpacer(2)
                // Progress is the ratio of the current score to the next-level score, for example
                // 2020 / 2080 ≈ 0.971. A nextLevelScore of zero or less gives 0 and avoids
                // dividing by zero.
                LinearProgressIndicator(
                    progress = if (uiState.nextLevelScore > 0) {
                        (uiState.currentScore.toFloat() / uiState.nextLevelScore.toFloat())
                    } else {
                        0f
                    },
                    modifier = Modifier
                        .height(4.dp)
                        .width(160.dp)
                        .clip(RoundedCornerShape(2.dp)), // 简单圆角
                    color = Color(0xFFFFCF3E), // 进度条前景色
                    backgroundColor = Color(0xFF2E353D) // 进度条背景色
                )
            } else {
                // This branch covers both a logged-out user and a guest; it shows only the
                // description string, with no level row or bar.
                VerticalSpacer(4)
                Text(
                    text = stringResource(MineResources.string.mine_not_login_description),
                    color = Color(0xFFA9AFBC),
                    fontSize = 10.sp
                )
            }
        }
    }
}

/**
 * The preview stacks three cards: logged out, a guest with a VIP item, and a full login with a
 * vvip item. The guest card shows the not-login texts despite its level data, because of the
 * isGuestLogin checks above.
 */
@Composable
@Preview
private fun UserInfoPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // MineState.empty() with isLogin false takes the not-login text, the description line and
        // no level row.
        MineUserInfoCompose(
            MIneViewModel(),
            MineState.empty().copy(isLogin = false)
        )
        VerticalSpacer(20)
        MineUserInfoCompose(
            MIneViewModel(),
            MineState.empty().copy(
                isLogin = true,
                isGuestLogin = true,
                userAvatarUrl = "testuser",
                userLevel = 25,
                currentScore = 2020,
                nextLevelScore = 2080,
                vipInfo = VipInfo().apply {
                    // Each VIP preview gets a one-item list marked valid, so whether the expiry
                    // tag appears depends on how VipManager treats the given vipExp.
                    vipList = arrayListOf(VipItem().apply {
                        vipExp = 1754553521
                        isValid = true
                        vipType = "vip"
                    })
                }
            )
        )
        VerticalSpacer(20)
        MineUserInfoCompose(
            MIneViewModel(),
            MineState.empty().copy(
                isLogin = true,
                isGuestLogin = false,
                userAvatarUrl = "testuser",
                userLevel = 25,
                currentScore = 2020,
                nextLevelScore = 2080,
                vipInfo = VipInfo().apply {
                    vipList = arrayListOf(VipItem().apply {
                        vipExp = 1754553521
                        isValid = true
                        vipType = "vvip"
                    })
                }
            )
        )
    }
}

/**
 * Levels are shown in base ten: each full ten is a crown, each remaining pair is a star, and an
 * odd remainder adds a half star. Level 25 gives 2 crowns, (25 % 10) / 2 = 2 stars and, since 5 %
 * 2 = 1, one half star. Level 0 gives an empty row. Each icon is 12.dp wide with a
 * HorizontalSpacer(1) on each side.
 */
@Composable
fun UserLevelBadge(
    modifier: Modifier = Modifier,
    level: Int
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        // Integer division drops the units digit, so levels 20 to 29 all show 2 crowns. A negative
        // level gives a negative count, and repeat then draws nothing.
        val crownCount = level / 10
        repeat(crownCount) {
            HorizontalSpacer(1)
            Image(
                painter = painterResource(MineResources.drawable.ic_level_crown),
                contentDescription = "",
                modifier = Modifier.size(12.dp)
            )
            HorizontalSpacer(1)
        }
        // Only the units digit counts here: a units digit of 9 gives 4 full stars, and its
        // leftover 1 becomes the half star below.
        val starCount = (level % 10) / 2
        repeat(starCount) {
            HorizontalSpacer(1)
            Image(
                painter = painterResource(MineResources.drawable.ic_level_star),
                contentDescription = "",
                modifier = Modifier.size(12.dp)
            )
            HorizontalSpacer(1)
        }
        // For a negative odd level the Kotlin remainder is -1, not 1, so no half star is drawn.
        if ((level % 10) % 2 == 1) {
            HorizontalSpacer(1)
            // The outline keeps x from 0 to half the width. For a 12.dp icon, only the left 6.dp
            // is drawn, and the image still takes the full 12.dp in the row, so the right half
            // stays empty space.
            val customShape = object : Shape { // 只保留左半边的裁剪形状
                override fun createOutline(
                    size: Size,
                    layoutDirection: LayoutDirection,
                    density: Density
                ): Outline {
                    return Outline.Rectangle(Rect(0f, 0f, size.width / 2, size.height))
                }
            }
            Image(
                painter = painterResource(MineResources.drawable.ic_level_star),
                contentDescription = "",
                modifier = Modifier
                    .size(12.dp)
                    .clip(customShape),
                contentScale = ContentScale.Crop
            )
            HorizontalSpacer(1)

        }
    }
}
