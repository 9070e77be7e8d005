/*
 * Scrolls one line of styled text across a padded, colored bar when the text is wider than the
 * bar. MnaMarqueeAnnotatedText does the work: an infinite linear transition drives a 0-to-1
 * progress value, and a SubcomposeLayout measures the text at its natural width and places it at
 * an offset derived from that progress. MnaMarqueeText, MnaMarqueeNotice and
 * MnaMarqueeNoticeAnnotated only fix defaults and forward to it, wrapping plain strings as
 * AnnotatedString. The previews show a long annotated line, a long plain line and a short line
 * that stays still.
 */
package com.mitator.xspeed.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 自定义跑马灯文本控件
 */
@Composable
fun MnaMarqueeAnnotatedText(
    annotatedText: AnnotatedString,
    modifier: Modifier = Modifier,
    textColor: Color = Color(0xFFE85A5A),
    backgroundColor: Color = Color(0xFF2D3340),
    fontSize: TextUnit = 14.sp,
    verticalPadding: Dp = 12.dp,
    startPadding: Dp = 16.dp,
    endPadding: Dp = 0.dp,
    durationMillis: Int = 8000,
    onAnnotationClick: ((String, String) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    val transition = rememberInfiniteTransition(label = "marquee")
    // Progress climbs linearly from 0 to 1 over durationMillis and then restarts at 0, so each
    // pass of the text begins again from the right edge.
    val progress = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing)
        ),
        label = "marqueeProgress"
    )

    // Modifier order matters: background and clickable come before padding so they cover the
    // padded area, and clipToBounds comes after it so scrolling text is cut off at the inner
    // padding edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .then(
                if (onClick != null) {
                    Modifier.clickable(onClick = onClick)
                } else {
                    Modifier
                }
            )
            .padding(vertical = verticalPadding)
            .padding(start = startPadding, end = startPadding + endPadding)
            .clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        // SubcomposeLayout lets the text be measured first, so its width can decide how it is
        // placed.
        SubcomposeLayout { constraints ->
            val textPlaceable = subcompose("text") {
                // A non-null onAnnotationClick selects ClickableText; otherwise a plain Text is
                // used and taps on annotated spans do nothing.
                if (onAnnotationClick != null) {
                    // The tap offset looks up string annotations covering that character, and only
                    // the first match's tag and item are passed on; taps outside any annotation
                    // are ignored.
                    ClickableText(
                        text = annotatedText,
                        style = TextStyle(
                            color = textColor,
                            fontSize = fontSize,
                        ),
                        onClick = { offset ->
                            annotatedText.getStringAnnotations(offset, offset)
                                .firstOrNull()?.let { annotation ->
                                    onAnnotationClick.invoke(annotation.tag, annotation.item)
                                }
                        },
                        softWrap = false,
                        overflow = TextOverflow.Visible,
                        maxLines = 1
                    )
                } else {
                    // Unbounded measuring, with softWrap off and one line, gives the full text
                    // width instead of wrapping or truncating.
                    Text(
                        text = annotatedText,
                        color = textColor,
                        fontSize = fontSize,
                        overflow = TextOverflow.Visible,
                        softWrap = false,
                        maxLines = 1
                    )
                }
            }.first().measure(Constraints())

            val containerWidth = constraints.maxWidth
            val textWidth = textPlaceable.width
            // Only text strictly wider than the available width scrolls; text of equal or smaller
            // width stays put.
            val isOverflow = textWidth > containerWidth
            // The layout takes the container's full width but only the text's height.
            layout(containerWidth, textPlaceable.height) {
                if (isOverflow) {
                    val startOffset = containerWidth.toFloat()
                    val totalTravel = textWidth + containerWidth.toFloat()
                    // Progress is read during placement, so each animation frame re-places the
                    // text. Example: container 300, text 500 gives a travel of 800; at progress 0
                    // the text starts at x=300, fully hidden on the right; at 0.5 it is at -100;
                    // at 1 it is at -500, with its right edge at 0.
                    val offsetX = startOffset - (progress.value * totalTravel)
                    textPlaceable.placeRelative(offsetX.toInt(), 0)
                } else {
                    // Text that fits is pinned to the top start and never moves, though the
                    // transition keeps running.
                    textPlaceable.placeRelative(0, 0)
                }
            }
        }
    }
}

@Preview
@Composable
private fun MnaMarqueeAnnotatedTextPreview() {
    val annotated = buildAnnotatedString {
        append("长文本居中显示长文本居中显示长文本居中显示")
        // The annotation is pushed before the style, so the two pops close the style first and
        // then the "link" annotation, both covering only the second appended segment.
        pushStringAnnotation(tag = "link", annotation = "https://example.com")
        pushStyle(
            SpanStyle(
                color = Color(0xFF00FAFF),
                textDecoration = TextDecoration.Underline
            )
        )
        append("短文本居中显示")
        pop()
        pop()
    }
    MnaMarqueeAnnotatedText(
        annotatedText = annotated,
        textColor = Color(0xFFE85A5A),
        backgroundColor = Color(0xFF2D3340),
        onAnnotationClick = { _, _ -> }
    )
}

@Composable
fun MnaMarqueeNotice(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    backgroundColor: Color = Color(0xFFE54950),
) {
    // No click handlers reach the shared composable, so this notice is display-only.
    MnaMarqueeText(
        text = text,
        modifier = modifier,
        textColor = textColor,
        backgroundColor = backgroundColor,
        fontSize = 14.sp,
        verticalPadding = 12.dp,
        horizontalPadding = 16.dp,
        durationMillis = 8000
    )
}

@Composable
fun MnaMarqueeNoticeAnnotated(
    annotatedText: AnnotatedString,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    backgroundColor: Color = Color(0xFFE54950),
    onAnnotationClick: ((String, String) -> Unit)? = null,
) {
    // Only annotation taps are forwarded; a click on the whole bar is not.
    MnaMarqueeAnnotatedText(
        annotatedText = annotatedText,
        modifier = modifier,
        textColor = textColor,
        backgroundColor = backgroundColor,
        fontSize = 14.sp,
        verticalPadding = 12.dp,
        startPadding = 16.dp,
        endPadding = 0.dp,
        durationMillis = 8000,
        onAnnotationClick = onAnnotationClick,
    )
}

@Composable
fun MnaMarqueeText(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = Color(0xFFE85A5A),
    backgroundColor: Color = Color(0xFF2D3340),
    fontSize: TextUnit = 14.sp,
    verticalPadding: Dp = 12.dp,
    horizontalPadding: Dp = 16.dp,
    durationMillis: Int = 8000,
) {
    // The horizontal padding becomes the start padding with no extra end padding, and with no
    // handlers passed the plain Text branch is always used.
    MnaMarqueeAnnotatedText(
        annotatedText = AnnotatedString(text),
        modifier = modifier,
        textColor = textColor,
        backgroundColor = backgroundColor,
        fontSize = fontSize,
        verticalPadding = verticalPadding,
        startPadding = horizontalPadding,
        endPadding = 0.dp,
        durationMillis = durationMillis,
    )
}

@Preview
@Composable
private fun MnaMarqueeTextPreview() {
    MnaMarqueeText(
        text = "长文本居中显示长文本居中显示长文本居中显示",
        textColor = Color(0xFFE85A5A),
        backgroundColor = Color(0xFF2D3340)
    )
}

@Preview
@Composable
private fun MnaMarqueeTextShortPreview() {
    // This text is expected to fit the preview width, exercising the non-scrolling placement.
    MnaMarqueeText(
        text = "短文本居中显示",
        textColor = Color(0xFFE85A5A),
        backgroundColor = Color(0xFF2D3340)
    )
}
