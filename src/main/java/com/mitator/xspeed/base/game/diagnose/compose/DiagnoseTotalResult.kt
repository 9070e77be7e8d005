/*
 * Renders a rounded summary card for a diagnosis: a bold title, the result text taken from the
 * state, and an optional 72×28 dp gradient button that routes to the main page and reports a click
 * event. The two colors in pair feed both the card's faint background gradient and the button's
 * full-strength gradient. A preview builds a two-line, multi-colored AnnotatedString and shows the
 * card with the default pair and with a purple-pink pair.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.game.diagnose.DiagnoseResources
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseState
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseViewModel
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.router.RouterHelper

import unnamed.ReportSender

/**
 * Both default pair colors are the same teal, so the default gradients render as a flat color;
 * passing two different colors produces a visible vertical blend on the card and a
 * horizontal-to-diagonal blend on the button.
 */
@Composable
fun DiagnoseTotalResult(
    model: GameDiagnoseViewModel = GameDiagnoseViewModel(), state: GameDiagnoseState = GameDiagnoseState.createDefault(),
                        pair: Pair<Color, Color> = Pair(Color(0xFF19E5D9), Color(0xFF19E5D9))) {

    // Passed straight to Text, so span colors inside an AnnotatedString, like those built in the
    // preview, are kept.
    val totalResult = state.totalResult

    // Clip comes before background so the gradient follows the 8 dp corners, and padding comes
    // last so the padded area is still painted. Each color is redrawn at 10% alpha, and the
    // gradient runs vertically over 1000 px, so a card shorter than that shows only the upper part
    // of the blend.
    val modifier = Modifier
        .fillMaxWidth()
        .clip(shape = RoundedCornerShape(8.dp))
        .background(brush = Brush.linearGradient(colors = pair.toList().map { it.copy(alpha = 0.1f) },
            start = Offset(0f, 0f), end = Offset(0f, 1000f)))
        .padding(12.dp)



    Column(modifier = modifier, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier
            .fillMaxWidth(),horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all width left after the button, so a long result
            // wraps instead of pushing the button out of the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Text(
                    text = stringResource(id = DiagnoseResources.StringRes2.tab_speedtest_bandwidth_result_title),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = colorResource(id = DiagnoseResources.ColorRes.diagnose_text_color)
                )
                VerticalSpacer(5)
                Text(
                    text = totalResult,
                    fontSize = 12.sp,
                    color = Color(0xFFC5D1E3),
                    modifier = Modifier.padding(end = 5.dp) // 设置右侧间距
                )
            }
          // The button is composed only while totalToUseShow is true; otherwise the text column
          // fills the whole row.
          if (state.totalToUseShow){
              Box(
                  modifier = Modifier
                      .clip(shape = RoundedCornerShape(dimensionResource(id = DiagnoseResources.Dimen.common_btn_gradient_corners_radius)))
                      .background(brush = Brush.linearGradient(colors = pair.toList()))
                      .then(
                          Modifier.size(72.dp, 28.dp).clickable {
                            // Navigation runs first and the report is sent after it, both on the
                            // same click.
                            val params = hashMapOf(
                                "tab" to "acc_tab"
                            )
                            RouterHelper.openPageByRouter("main", params)
                              ReportSender.reportMessage("diagnose_go_to_use", "-1000")
                          }
                      ),
                  contentAlignment = Alignment.Center
              ) {
                  // White text on the full-alpha gradient, centered by the Box's contentAlignment.
                  Text(
                      text = stringResource(id = DiagnoseResources.StringRes2.tv_diagnose_to_use),
                      color = Color.White, // 设置按钮文字颜色
                      fontSize = 12.sp,
                      textAlign = TextAlign.Center
                  )
              }
          }
        }

    }
}

@Composable
@Preview
private fun DiagnoseTotalResultPreview() {
    Column {
        val txt1 = stringResource(id = DiagnoseResources.StringRes2.tv_diagnose_wifi_net_poor)
        val txt2 = stringResource(id = DiagnoseResources.StringRes2.tv_diagnose_cur_wifi_delay)
        // "%.0f" drops the fraction, so 300f gives "300" and txt3 becomes "300ms"; the format uses
        // the default locale.
        val txt3 = String.format("%.0f", 300f) + "ms"
        val txt4 = stringResource(id = DiagnoseResources.StringRes2.tv_diagnose_if_use)
        val txt5 = stringResource(id = DiagnoseResources.StringRes2.tv_diagnose_dual_channel_effect)
        val txt6 = stringResource(id = DiagnoseResources.StringRes2.tv_diagnose_stability_up_to)
        val txt7 = "SSS"

        // Builds two lines: txt1 and the delay txt3 in red around plain txt2, then after the
        // newline txt5 and txt7 in teal around plain txt4 and txt6.
        val annotatedContentTxt = AnnotatedString.Builder().apply {
            withStyle(style = SpanStyle(color = Color(0xFFFF234F))) {
                append(txt1)
            }
            append(txt2)
            withStyle(style = SpanStyle(color = Color(0xFFFF234F))) {
                append(txt3)
            }
            append("\n")
            append(txt4)
            withStyle(style = SpanStyle(color = Color(0xFF19E5D9))) { append(txt5) }
            append(txt6)
            withStyle(style = SpanStyle(color = Color(0xFF19E5D9))) { append(txt7) }
        }.toAnnotatedString()
        // Uses the default teal pair so the flat-color look can be compared with the gradient card
        // below.
        DiagnoseTotalResult(
            state = GameDiagnoseState.createDefault().copy(totalResult = annotatedContentTxt),
        )
        VerticalSpacer(20)

        // Same text with two distinct colors, showing how the pair tints both the card background
        // and the button.
        DiagnoseTotalResult(
            state = GameDiagnoseState.createDefault().copy(totalResult = annotatedContentTxt),
            pair = Pair(Color(0xFF693EFE), Color(0xFFCF42F2))
        )
    }
}
