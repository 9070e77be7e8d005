/*
 * Draws a string with each non-overlapping occurrence of a keyword in a second color. It builds an
 * AnnotatedString that alternates plain and colored segments and passes it to a Material Text. An
 * empty keyword skips the search and shows plain text.
 */
package com.mitator.xspeed.component.text

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/***
 * 高亮文本
 * @param modifier 修饰符
 * @param textAlign 文本对齐方式
 * @param fullText 全部文本
 * @param keyword 关键字，仅支持高亮一个关键字，
 * @param color 普通字体颜色
 * @param highlightColor 高亮字体颜色
 */
@Composable
fun HighlightText(
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    fullText: String,
    keyword: String,
    color: Color,
    highlightColor: Color,
) {
    // An empty keyword makes indexOf return currentIndex and the index never advances, so it is
    // handled before the loop.
    if (keyword.isEmpty()) {
        Text(text = fullText, modifier = modifier, color = color, textAlign = textAlign)
        return
    }
    val builder = AnnotatedString.Builder()
    val keywordLen = keyword.length
    var currentIndex = 0
    // When the last match ends exactly at the string's end, the loop exits without appending a
    // trailing plain segment.
    while (currentIndex < fullText.length) {
        // Searching from just past the previous match keeps matches from overlapping: "aaa" with
        // keyword "aa" highlights only the first two characters.
        val index = fullText.indexOf(keyword, currentIndex)
        if (index == -1) {
            builder.append(fullText.substring(currentIndex))
            break
        } else {
            if (index > currentIndex) {
                builder.append(fullText.substring(currentIndex, index))
            }
            builder.withStyle(SpanStyle(color = highlightColor)) {
                append(keyword)
            }
            currentIndex = index + keywordLen
        }
    }
    // The base color covers plain segments, and the span color overrides it on matches.
    Text(text = builder.toAnnotatedString(), modifier = modifier, color = color, textAlign = textAlign)
}

@Preview
@Composable
private fun TextComponentPreview() {
    // With keyword "1", the first and last characters of "1234567871" show in red.
    Box(modifier = Modifier.width(60.dp)) {
        HighlightText(
            fullText = "1234567871",
            keyword = "1",
            highlightColor = Color.Red,
            color = Color.White,
            textAlign = TextAlign.Center,
        )
    }
}
