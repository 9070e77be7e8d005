// Stands in for the renamed private framework's text helpers (com.zallalia.android.lib.text.TextFactoryUtils).
package com.zallalia.android.lib.text

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import java.security.SecureRandom

/**
 * f: HTML to styled text; c/b: HTML with tappable keywords; e: a random letters-and-digits
 * string; k: a Wi-Fi SSID without its quotes.
 */
object TextFactoryUtils {

    private const val RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    /** The HTML [html] as styled text. */
    @JvmStatic
    fun f(html: String?): CharSequence = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)

    /** The HTML [html] with every occurrence of each key of [actions] tappable, calling its listener. */
    @JvmStatic
    fun c(html: String?, actions: Map<String, View.OnClickListener>?): CharSequence {
        val text = SpannableStringBuilder(f(html))
        if (actions != null) {
            for ((keyword, listener) in actions) {
                markKeyword(text, keyword, listener)
            }
        }
        return text
    }

    /** The HTML [html] with every occurrence of [keyword] tappable, calling [listener]. */
    @JvmStatic
    fun b(html: String?, keyword: String?, listener: View.OnClickListener): CharSequence {
        val text = SpannableStringBuilder(f(html))
        if (!keyword.isNullOrEmpty()) {
            markKeyword(text, keyword, listener)
        }
        return text
    }

    private fun markKeyword(text: SpannableStringBuilder, keyword: String, listener: View.OnClickListener) {
        if (keyword.isEmpty()) {
            return
        }
        val plain = text.toString()
        var start = plain.indexOf(keyword)
        while (start >= 0) {
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener.onClick(widget)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = plain.indexOf(keyword, start + keyword.length)
        }
    }

    /** A random string of [length] letters and digits. */
    @JvmStatic
    fun e(length: Int): String {
        val sb = StringBuilder(length)
        repeat(length) {
            sb.append(RANDOM_CHARS[random.nextInt(RANDOM_CHARS.length)])
        }
        return sb.toString()
    }

    /** A Wi-Fi SSID as the system reports it ("\"name\"") without the surrounding quotes. */
    @JvmStatic
    fun k(ssid: String?): String {
        if (ssid == null) {
            return ""
        }
        var s = ssid.trim()
        if (s.length >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length - 1)
        }
        return s
    }
}
