/*
 * Draws a full-screen guide that dims everything except the Spotify entry, outlines that entry,
 * and asks the user to confirm before acceleration starts. The root box stacks its layers in
 * order: the canvas with the dim layer, the hole and the dashed frame; an invisible click target
 * over the entry; a prompt icon above it; and a bubble with the never-show check box and the
 * confirm button. Every placement comes from buttonBounds, in pixels relative to this box. When
 * buttonBounds is null, only the dim layer and a centred bubble remain. The check box value lives
 * in a remembered state, read and written through the two helpers, and is passed out on confirm.
 */
package com.mitator.xspeed.base.intlmedia.compose

import com.mitator.xspeed.base.intlmedia.R
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.RegionInfo

/**
 * Spotify 加速引导对话框
 * 压暗全屏，只在 Spotify 官网入口处留出镂空并画虚线框；入口上方一个提示图标，下方一个气泡，
 * 气泡里是“不再提醒”勾选框和确认按钮。确认时先回报勾选结果，再关闭（随后开始加速）。
 * 点击镂空处打开官网。buttonBounds 为空（入口尚未布局）时整屏压暗，气泡居中。
 */
@Composable
fun SpotifyAccelerateGuideDialog(
    selectedRegion: RegionInfo?,
    buttonBounds: Rect?,
    onDismiss: () -> Unit,
    onOpenWebsite: () -> Unit,
    onNeverShow: (Boolean) -> Unit
) {
    // Starts unchecked each time the dialog enters composition; only the confirm button reports
    // its value.
    val checked = remember { mutableStateOf(false) }
    // Used to turn the pixel bounds into dp for the size of the click target.
    val density = LocalDensity.current
    // Widens the hole by 16dp on each side; the hole keeps the entry's own top and bottom.
    val hollowPaddingHorizontal = 16.dp
    val dottedLineColor = Color(0xFFCF42F2)

    // The root clickable has no indication and takes every tap that no child handles, so the
    // screen behind cannot be reached while the guide shows.
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Taps outside the cutout and the bubble do nothing.
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            )
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // With no bounds there is nothing to cut out, so the whole canvas is dimmed.
            if (buttonBounds == null) {
                drawRect(Color(0x99000000))
            } else {
                val padPx = hollowPaddingHorizontal.toPx()
                // Full-screen rect minus the rounded entry rect (even-odd fill) leaves a hole over the entry.
                val hollowPath = Path().apply {
                    // The full rect and the rounded rect overlap only over the entry. Even-odd
                    // filling leaves twice-covered areas unfilled, and that unfilled area is the
                    // hole.
                    addRect(Rect(0f, 0f, size.width, size.height))
                    addRoundRect(
                        RoundRect(
                            left = buttonBounds.left - padPx,
                            top = buttonBounds.top,
                            right = buttonBounds.right + padPx,
                            bottom = buttonBounds.bottom,
                            cornerRadius = CornerRadius(6.dp.toPx(), 6.dp.toPx())
                        )
                    )
                    fillType = PathFillType.EvenOdd
                }
                drawPath(path = hollowPath, color = Color(0x99000000))
                // Dashed frame 16dp wider than the entry on each side and 8dp taller above and below.
                val extraHeight = 16.dp.toPx()
                // Its left and right edges lie on the hole's padded sides, and its top and bottom
                // reach 8dp beyond the hole. The line is 1.5dp wide, drawn as 8dp dashes with 4dp
                // gaps.
                drawRoundRect(
                    color = dottedLineColor,
                    topLeft = Offset(buttonBounds.left - 16.dp.toPx(), buttonBounds.top - extraHeight / 2f),
                    size = Size(buttonBounds.width + 16.dp.toPx() * 2f, buttonBounds.height + extraHeight),
                    cornerRadius = CornerRadius(8.dp.toPx(), 8.dp.toPx()),
                    style = Stroke(
                        width = 1.5.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(8.dp.toPx(), 4.dp.toPx()), 0f)
                    )
                )
            }
        }

        // The click target and the icon both need the bounds, so neither exists in the centred
        // fallback. The click target covers only the entry's own bounds, not the 16dp hole
        // padding. Its offset cuts the pixel position down to whole pixels, and its size is
        // converted back to dp through density.
        if (buttonBounds != null) {
            // The cutout itself opens the website, as the entry under it would.
            Box(
                modifier = Modifier
                    .offset { IntOffset(buttonBounds.left.toInt(), buttonBounds.top.toInt()) }
                    .size(
                        width = with(density) { buttonBounds.width.toDp() },
                        height = with(density) { buttonBounds.height.toDp() }
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onOpenWebsite
                    )
            )
            // Prompt icon centred 30dp above the entry top.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset {
                        // For example, at density 2 with top at 400px: 400 − 16 − 20 − 40 = 324px,
                        // which is 38dp above the entry. The 16dp icon then runs from 38dp to 22dp
                        // above the entry and ends 14dp above the top edge of the dashed frame.
                        val iconTopPx = buttonBounds.top - 16.dp.toPx() / 2f - 10.dp.toPx() - 20.dp.toPx()
                        IntOffset(0, iconTopPx.toInt())
                    },
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_info_prompt),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp)
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (buttonBounds != null) {
                        // The bubble sits 10dp below the entry.
                        Modifier.offset {
                            // The dashed frame ends 8dp below the entry, so the bubble starts 2dp
                            // under the frame. The offset moves the column without changing where
                            // it is measured in the box.
                            IntOffset(0, (buttonBounds.bottom + 10.dp.toPx()).toInt())
                        }
                    } else {
                        // With no bounds, the bubble is centred in the full-screen box.
                        Modifier.align(Alignment.Center)
                    }
                )
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF1A202C))
                .padding(16.dp)
        ) {
            // The selected region's name fills the placeholder; when there is no selected region,
            // no name is given.
            Text(
                text = stringResource(R.string.intl_media_spotify_with_region, selectedRegion?.dstName ?: ""),
                color = Color.White,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the check box and its label all the width left of the confirm
                // button, and a tap anywhere on that part toggles the box.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // Flips the stored value through the helpers. The write recomposes the
                            // icon below, which reads the same state.
                            setSpotifyAccelerateGuideChecked(checked, !spotifyAccelerateGuideChecked(checked))
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(
                            if (spotifyAccelerateGuideChecked(checked)) R.mipmap.checked else R.mipmap.unchecked
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // trim() removes leading and trailing whitespace from the resource text.
                    Text(
                        text = stringResource(R.string.splash_down_count_prefix).trim(),
                        color = Color(0xB3FFFFFF),
                        fontSize = 12.sp
                    )
                }
                // Uses the same purple gradient as the confirm button of the region sheet.
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Brush.horizontalGradient(listOf(Color(0xFF693EFE), Color(0xFFCF42F2))))
                        .clickable {
                            // The final checked value goes out first, then the guide closes.
                            onNeverShow(spotifyAccelerateGuideChecked(checked))
                            // onDismiss runs whether the reported value is true or false.
                            onDismiss()
                        }
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.known),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

/**
 * Reads the never-show check box state of the guide.
 */
internal fun spotifyAccelerateGuideChecked(state: MutableState<Boolean>): Boolean = state.value

/**
 * Writes the never-show check box state of the guide.
 */
internal fun setSpotifyAccelerateGuideChecked(state: MutableState<Boolean>, value: Boolean) {
    // Writing the state invalidates every composition that read it through
    // spotifyAccelerateGuideChecked, such as the check box icon.
    state.value = value
}
