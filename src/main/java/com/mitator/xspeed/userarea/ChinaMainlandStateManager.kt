/*
 * Holds a process-wide flag for whether the user is in the Chinese mainland, set through
 * updateState and read through getState, state or the isChinaMainland flow. It also builds the
 * "not supported" notice in two forms: a Compose AnnotatedString shown in a marquee, and a
 * SpannableString for View-based text. In both forms the customer-service text opens the feedback
 * page when tapped. navigateToLoginIfInChinaMainland reads the same flag but only acts in xriver
 * mode.
 */
package com.mitator.xspeed.userarea

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.mitator.xspeed.component.MnaMarqueeAnnotatedText
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.R
import com.mitator.xspeed.router.RouterHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * China Mainland State Manager
 * 国内网络状态管理
 */
object ChinaMainlandStateManager {

    /**
     * Starts as false, so every reader sees "not mainland" until updateState is first called.
     */
    private val _isChinaMainland = MutableStateFlow(false)

    /**
     * 当前网络状态
     */
    val isChinaMainland: StateFlow<Boolean> = _isChinaMainland

    private fun getChinaMainlandUnavailableAnnotatedString(
        tag: String,
        annotation: String
    ): AnnotatedString {
        // The annotation is pushed before the styled text and popped after it, so only the
        // customer-service words carry the tag that the marquee click handler checks.
        return buildAnnotatedString {
            //前半部分文本
            append(MnaContext.getStringById(R.string.tip_mainland_china_not_supported_prefix))

            //后半部分颜色变化文本
            pushStringAnnotation(tag = tag, annotation = annotation)
            withStyle(style = SpanStyle(color = Color(0xFF00FAFF), textDecoration = TextDecoration.Underline)) {
                append(MnaContext.getStringById(R.string.tip_contact_customer_service))
            }
            pop()
        }
    }

    fun getChinaMainlandUnavailableSpannableContent(): CharSequence {

        val fullContent = MnaContext.getStringById(R.string.tip_mainland_china_not_supported)
        val customerService = MnaContext.getStringById(R.string.tip_contact_customer_service)
        // indexOf gives the first match, or -1 if the full text does not contain the link text.
        val start = fullContent.indexOf(customerService)
        val end = start + customerService.length

        val spannable = SpannableString(fullContent)
        // When start is -1, end would be the link text's length minus one, which is a wrong range.
        // So this guard skips the spans and the plain text is returned.
        if (start >= 0) {
            spannable.setSpan(FeedbackLinkSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(0xFF00FAFF.toInt()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Current state
     */
    fun getState(): Boolean {
        return _isChinaMainland.value
    }

    val state: Boolean
        /**
         * Without this JvmName, the getter would compile to getState(), which clashes with the
         * method above on the JVM.
         */
        @JvmName("stateValue") get() = getState()

    /**
     * In xriver mode, opens the login page if the state says Chinese mainland
     *
     * @return true -> jumped to the login page
     */
    fun navigateToLoginIfInChinaMainland(): Boolean {
        // Outside xriver mode this returns false without reading the flag, even when the state is
        // true.
        if(!MnaContext.isXriverMode()) return false

        val isInChinaMainland = getState()
        if(isInChinaMainland) {
            RouterHelper.openPageByRouter("login")
        }
        return isInChinaMainland
    }

    /**
     * Display scrolling text telling that the service is unavailable in Chinese mainland,
     * with a clickable link to customer service
     */
    @Composable
    fun showChinaMainlandUnavailableMarqueeAnnotatedText() {
        // The "link" tag here must match the tag checked in onAnnotationClick; the empty
        // annotation is never read.
        val content = getChinaMainlandUnavailableAnnotatedString(tag = "link", annotation = "")
        MnaMarqueeAnnotatedText(
            annotatedText = content,
            textColor = Color.White,
            backgroundColor = Color(0xFF65253E),
            onAnnotationClick = { tag, annotation ->
                if (tag == "link") {
                    RouterHelper.openPageByRouter("aisee_feedback_activity")
                }
            }
        )
    }

    /**
     * Update mainland state
     *
     * isInChinaMainland: Flag of whether it belongs to mainland (true-mainland false-not mainland)
     */
    fun updateState(isInChinaMainland: Boolean) {
        // A StateFlow skips values equal to the current one, so setting the same value twice does
        // not notify collectors again.
        _isChinaMainland.value = isInChinaMainland
    }

    private class FeedbackLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            RouterHelper.openPageByRouter("aisee_feedback_activity")
        }

        /**
         * Sets the same colour as the ForegroundColorSpan plus an underline, overriding the
         * default link styling of the TextView.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = 0xFF00FAFF.toInt()
            ds.isUnderlineText = true
        }
    }

}
