/*
 * Builds the settings screen as a dark full-screen Box with two layers: a column holding a fixed
 * toolbar over a scrolling list of setting groups, and a footer row of policy links pinned to the
 * bottom. The login result is observed from MnaLogin's LiveData, and each change recomposes the
 * screen, which decides whether the logout row is shown. The onClick passed by the caller is
 * forwarded only to LogoutItem. Each footer link carries its URL as a string annotation, and a tap
 * is resolved back to that URL by character offset.
 */
package com.mitator.xspeed.base.tab.mine.xriver.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.R
import com.mitator.xspeed.base.settings.LogoutItem
import com.mitator.xspeed.component.MnaSettingGroup
import com.mitator.xspeed.component.MnaToolbar
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import unnamed.SettingsLauncher

@Composable
fun XriverSettingScene(onClick: () -> Unit) {
    val verticalScroll = rememberScrollState()
    // Starts from an empty UserLoginRet so the first composition has a value before the LiveData
    // emits anything.
    val loginRet by MnaLogin.loginRetLiveData.observeAsState(UserLoginRet())
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF16132A)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MnaToolbar(R.string.setting_page_title)

            // Only this inner column scrolls, so the toolbar above it stays in place.
            Column(
                modifier = Modifier.verticalScroll(state = verticalScroll),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VerticalSpacer(16)

                MnaSettingGroup(
                    shape = RoundedCornerShape(12.dp), // 指定圆角效果
                    content = instance
                )

                VerticalSpacer(12)

                MnaSettingGroup(
                    shape = RoundedCornerShape(12.dp), // 指定圆角效果
                    content = personalSettingsLambda
                )

                // The logout row appears only when isSuccess(true) holds and platform is not 4.
                // The trailing spacer is 20 after the logout row and 50 when there is none, which
                // sets how much space the scrolled content ends with.
                if (loginRet.isSuccess(true) && loginRet.platform != 4) {
                    VerticalSpacer(12)

                    LogoutItem(
                        RoundedCornerShape(12.dp), // 指定圆角效果
                        Color(0xFF2B2B3E),
                        onClick
                    )
                    VerticalSpacer(20)
                } else {
                    VerticalSpacer(50)
                }
            }
        }

        val context = LocalContext.current
        // Each link is wrapped in its own push and pop pair, so each annotation covers only its
        // title. Without the first pop, the privacy annotation would also cover the second link,
        // and a tap there could resolve to the privacy URL.
        val text = buildAnnotatedString {
            pushStringAnnotation("privacy", context.getString(R.string.privacy_url))
            withStyle(
                style = SpanStyle(
                    color = Color(0xFF4CA8FF),
                    fontSize = 10.sp
                )
            ) {
                append(context.getString(R.string.privacy_title))
            }
            pop()
            // 添加空格
            append("  ")
            pushStringAnnotation("list_third", context.getString(R.string.list_third_url))
            withStyle(
                style = SpanStyle(
                    color = Color(0xFF4CA8FF),
                    fontSize = 10.sp
                )
            ) {
                append(context.getString(R.string.list_third))
            }
            pop()
        }

        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = 30.dp, top = 0.dp, end = 30.dp, bottom = 38.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The click gives a character offset. getStringAnnotations(it, it) returns every
            // annotation of any tag that covers that offset, and firstOrNull is null on
            // unannotated text, so the URL is opened only for a tap on a link.
            ClickableText(
                text = text,
                style = TextStyle(textAlign = TextAlign.Center),
                onClick = {
                    text.getStringAnnotations(it, it).firstOrNull()?.let { range ->
                        SettingsLauncher.openUrl(context, range.item)
                    }
                }
            )
        }

    }

}

@Preview
@Composable
private fun XriverSettingScenePreview() {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The empty lambda makes the logout tap do nothing in the preview.
        XriverSettingScene {}
    }
}
