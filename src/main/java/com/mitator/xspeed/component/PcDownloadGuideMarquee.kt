/*
 * Shows a dismissible scrolling banner with download guidance. It appears only when the store's
 * initial flag and showGuide are true and the store's visibility flow holds false, and it reports
 * each visibility change through onVisibilityChange. The first time it is shown, it records that
 * in the store and sends a show report. Tapping the text copies the store's download URL to the
 * clipboard and sends a report. Tapping the close image calls dismiss and sends a report; hiding
 * then depends on the flow emitting true.
 */
package com.mitator.xspeed.component

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mitator.xspeed.core.AppResources
import com.mitator.xspeed.core.MnaContext
import unnamed.PcDownloadGuideStore
import unnamed.ReportSender

@Composable
fun PcDownloadGuideMarquee(
    modifier: Modifier = Modifier,
    showGuide: Boolean = true,
    onVisibilityChange: ((Boolean) -> Unit)? = null,
) {
    val context = LocalContext.current
    // Read once and kept while this composable stays in composition, so later changes to the flag
    // are not seen until it leaves and re-enters.
    val initialVisible = remember { PcDownloadGuideStore.initialFlag() }

    val visibleNow by PcDownloadGuideStore.visibilityFlow()
        .collectAsStateWithLifecycle()

    // 判断是否真正展示（流的值为 true 时不展示）
    val isShowing = initialVisible && showGuide && !visibleNow
    if (!isShowing) {
        // Keyed on all three inputs, so the false callback runs again whenever any of them changes
        // while hidden. The early return drops the effects below from composition.
        LaunchedEffect(initialVisible, showGuide, visibleNow) { onVisibilityChange?.invoke(false) }
        return
    }

    // The Unit key runs this once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) { onVisibilityChange?.invoke(true) }

    LaunchedEffect(Unit) {
        // The shown mark is set before the report, so the show report is only sent while the store
        // says the banner has not been shown.
        if (!PcDownloadGuideStore.isShown()) {
            PcDownloadGuideStore.markShown()
            ReportSender.reportMessage("pc_download_guide_show", "")
        }
    }

    // Without keys this is built once, so later changes to the store's texts are ignored until
    // re-entry.
    val annotatedGuideText: AnnotatedString = remember {
        val fullText = PcDownloadGuideStore.guideText()
        val highlight = PcDownloadGuideStore.highlightText()

        buildAnnotatedString {
            if (highlight.isNotEmpty() && fullText.contains(highlight)) {
                // 拆开前缀、高亮词、后缀
                val startIndex = fullText.indexOf(highlight)
                val endIndex = startIndex + highlight.length

                val prefix = fullText.substring(0, startIndex)
                val suffix = fullText.substring(endIndex)

                // 添加前缀
                append(prefix)

                pushStringAnnotation(
                    tag = "download",
                    annotation = highlight
                )
                // 高亮部分
                pushStyle(
                    SpanStyle(
                        color = Color(0xFF00FFDD),
                        fontWeight = FontWeight.Bold,
                    )
                )
                append(highlight)
                // Pops run in reverse push order: the first closes the style and the second closes
                // the "download" annotation, so the suffix gets neither.
                pop()
                pop()

                // 添加后缀
                append(suffix)
            } else {
                // An empty highlight, or one not found in the text, gives plain text with no
                // annotation.
                append(fullText)
            }
        }
    }

    Box(modifier = modifier.height(43.dp), contentAlignment = Alignment.TopStart) {
        MnaMarqueeAnnotatedText(
            // 横向滚动文本
            annotatedText = annotatedGuideText,
            modifier = Modifier
                .fillMaxWidth()
                .height(43.dp),
            textColor = Color(0xE6FFFFFF),
            backgroundColor = Color(0xFF223046),
            endPadding = 27.dp,
            durationMillis = 15000,
            onClick = {
                val downloadUrl = PcDownloadGuideStore.downloadUrl()
                if (downloadUrl.isNotEmpty()) {
                    // 复制下载地址到剪贴板
                    val clipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("download_url", downloadUrl)
                    clipboardManager.setPrimaryClip(clipData)
                    MnaContext.showSuccessToast("复制成功")

                    // An empty URL makes the tap do nothing, with no copy, no toast and no report.
                    ReportSender.reportMessage("pc_download_guide_copy", "")
                }
            },
        )

        Image(
            // 图片指定大小，宽高 43.dp
            painter = painterResource(AppResources.DrawableResources.close_marquee),
            contentDescription = "关闭",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(43.dp)
                .clickable {
                    // No local state changes here, so the banner disappears only if the store's
                    // visibility flow then emits true.
                    PcDownloadGuideStore.dismiss()
                    ReportSender.reportMessage("pc_download_guide_close", "")
                },
            contentScale = ContentScale.Inside
        )
    }
}
