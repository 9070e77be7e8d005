/*
 * Shows a full-screen dimmed overlay with a review prompt card that lets the user like the app,
 * complain, or close it, with an illustration and a close icon overlapping the card. A
 * fixed-height frame stacks its layers: the gradient card sits at the bottom, and the two images
 * come after it, so they draw on top. The composable holds no state and only forwards clicks to
 * the three callbacks, so the caller decides when to show or dismiss it. ReviewButton draws both
 * action rows.
 */
package com.mitator.xspeed.review

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.core.AppResources

@Composable
fun MnaAppReviewCompose(onClose: () -> Unit, onLike: () -> Unit, onComplain: () -> Unit) {
    // The scrim is black at alpha 0xB3 (179 of 255, about 70%) and centres the dialog; the scrim
    // itself has no click handler, so tapping outside the card does nothing.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xB3000000)),
        contentAlignment = Alignment.Center
    ) {
        // The frame is 350dp tall and the card is 226dp tall and bottom-aligned, which leaves
        // 124dp above the card for the illustration to overhang.
        Box(
            Modifier
                .height(350.dp)
                .widthIn(min = 280.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Clipping comes before the background so the gradient keeps the rounded corners. The
            // gradient runs vertically from white at y=400px up to mint at the top.
            Column(
                Modifier
                    .width(280.dp)
                    .height(226.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        Brush.linearGradient(
                            colors = listOf(Color(0xFFFFFFFF), Color(0xFFBCFFEF)),
                            start = Offset(0f, 400f),
                            end = Offset.Zero,
                        ),
                    )
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The illustration spans 36dp to 168dp from the frame top, so it reaches 44dp into
                // the card (168 - 124). This 60dp gap keeps the title clear of it.
                VerticalSpacer(60)
                Text(
                    text = buildAnnotatedString {
                        // Both title parts go into one annotated string, so they share a line and
                        // weight but get different colours.
                        withStyle(SpanStyle(color = Color(0xFF123D32), fontSize = 22.sp)) {
                            append(stringResource(AppResources.StringIds.app_review_title_1))
                        }
                        withStyle(SpanStyle(color = Color(0xFF00AC7E), fontSize = 22.sp)) {
                            append(stringResource(AppResources.StringIds.app_review_title_2))
                        }
                    },
                    fontWeight = FontWeight.W600
                )
                VerticalSpacer(4)
                Text(
                    text = stringResource(AppResources.StringIds.app_review_description),
                    color = Color(0xB3123D32),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500
                )
                // The weighted spacer pushes the buttons to the bottom of the fixed-height card
                // and shrinks as the text above it grows.
                Spacer(Modifier.weight(1f))
                ReviewButton(
                    stringResource(AppResources.StringIds.app_review_button_like),
                    Color(0xFFFFFFFF),
                    Color(0xFF0FC0C4),
                    Modifier.clickable(onClick = onLike)
                )
                VerticalSpacer(4)
                // The complain row has a transparent background, so only its grey label shows,
                // unlike the filled like button.
                ReviewButton(
                    stringResource(AppResources.StringIds.app_review_button_complain),
                    Color(0xFF748E8F),
                    Color.Transparent,
                    Modifier.clickable(onClick = onComplain)
                )
                VerticalSpacer(4)
            }
            // The top padding of 124dp puts the close icon level with the card's top edge, at the
            // frame's right end.
            Image(
                painterResource(AppResources.DrawableResources.ic_close_no_border),
                contentDescription = null,
                Modifier
                    .padding(top = 124.dp)
                    .size(32.dp)
                    .align(Alignment.TopEnd)
                    .clickable(onClick = onClose)
            )
            Image(
                painterResource(AppResources.DrawableResources.ic_app_review_like),
                contentDescription = null,
                Modifier
                    .padding(top = 36.dp)
                    .height(132.dp)
                    .width(152.dp)
                    .align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * The preview passes no-op callbacks, so clicks have no effect.
 */
@Preview
@Composable
private fun MnaAppReviewComposePreview() {
    Box(contentAlignment = Alignment.TopStart) {
        MnaAppReviewCompose(onClose = {}, onLike = {}, onComplain = {})
    }
}

@Composable
private fun ReviewButton(
    text: String,
    textColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
) {
    // The fixed 244dp width leaves 18dp on each side inside the 280dp card. The label is centred
    // through its own align, even though the box uses TopStart.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .width(244.dp)
            .height(40.dp)
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text,
            Modifier.align(Alignment.Center),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.W600
        )
    }
}
