/*
 * Draws a small rounded badge that shows the recommend_label string in white 8sp text over an
 * orange-red vertical gradient, sized by the caller's modifier.
 */
package com.mitator.xspeed.base.ext.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zallalia.android.common.compose.state.MultiLanguageState
import com.mitator.xspeed.base.ext.view.R

@Composable
fun RecommendLabel(modifier: Modifier) {
    val currentLanguage by rememberUpdatedState(MultiLanguageState.getCurrentLanguageState())

    // Clipping comes before the background so the gradient gets the rounded corners, and padding
    // comes after it so the padding is colored too; the gradient runs 1000 px downward, so a 20 px
    // tall badge shows only the first 2% of the blend.
    Box(
        modifier = modifier.widthIn(min = 24.dp)
            .clip(shape = RoundedCornerShape(6.dp))
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(Color(0xFFF74426), Color(0xFFFF9A4E)),
                    start = Offset.Zero,
                    end = Offset(0f, 1000f)
                )
            )
            .padding(start = 4.dp, end = 4.dp, bottom = 2.dp),
        contentAlignment = Alignment.Center
    ) {
        // Centered text stays in the middle when the 24dp minimum width is wider than the string.
        Text(
            text = stringResource(R.string.recommend_label),
            color = Color.White,
            fontSize = 8.sp,
            textAlign = TextAlign.Center
        )
    }
}
