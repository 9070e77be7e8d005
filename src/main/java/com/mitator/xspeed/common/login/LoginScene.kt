/*
 * Provides the Compose pieces of the login screen: a privacy agreement row, a language switch
 * pill, and login buttons. AgreementText reports each tap on its tick image through
 * onCheckedChange and calls AgreementPrivacy.agreePrivacy when the tick turns on. The caller keeps
 * that checked state and passes it back to the buttons as agreed. LoginButton and LoginIconButton
 * start UserLoginManager2 login for the given platform only when agreed is true, and otherwise
 * show a toast asking the user to accept the agreement.
 */
package com.mitator.xspeed.common.login

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallalia.android.common.compose.state.MultiLanguageState
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.core.AAFComposeStateManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import com.mitator.xspeed.privacy.AgreementPrivacy
import java.util.Locale
import unnamed.UserLoginManager2
import unnamed.SettingsLauncher

/**
 * 协议同意组件
 * @param checked 是否勾选
 * @param onCheckedChange 勾选状态改变回调
 * @param topPadding 底部填充
 */
@Composable
fun AgreementText(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    topPadding: Int = 50
) {

    // The context resolves the prompt string and the agreement text, and is passed to
    // SettingsLauncher.openUrl when a link is tapped.
    val context = LocalContext.current
    // 以当前语言状态为键，语言变化时触发重组
    LaunchedEffect(rememberUpdatedState(MultiLanguageState.getCurrentLanguageState())) {}

    // The prompt is appended with no annotations, so taps on it find nothing in onClick. Only
    // spans inside the string from AgreementPrivacy can carry an annotation whose item is opened
    // as a URL.
    val protocolText = buildAnnotatedString {
        // 提示文本
        withStyle(style = SpanStyle(color = Color(0xFFC3D2DF)
            , fontSize = 10.sp)) {
            append(context.getString(Attribution.StringRes.privacyread))
        }


        append(AgreementPrivacy.getClickAnnotatedString(context))
    }

    // topPadding is applied as bottom padding in dp, so the default of 50 leaves 50.dp below the
    // row, while the top padding stays at 0.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
            .padding(start = 55.dp, top = 0.dp, end = 48.dp,
                bottom = topPadding.dp )
    ) {
        // 勾选框与协议文本（可点击）
        Row(horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Image(
                painter = painterResource(if (checked) Attribution.SelectGameAndStart.agreement_checked else Attribution.SelectGameAndStart.agreement_unchecked),
                contentDescription = "",
                modifier = Modifier.size(11.dp).clickable{
                    // checked is the value captured in this composition, so both lines below see
                    // the state from before the tap.
                    onCheckedChange(!checked)
                    // agreePrivacy runs only on the change from unticked to ticked. For example,
                    // checked=false sends true and records agreement, while checked=true sends
                    // false and calls nothing else, so unticking does not undo the agreement.
                    if (!checked) {
                        AgreementPrivacy.agreePrivacy()
                    }
                }
            )
            HorizontalSpacer(5)

            // getStringAnnotations(offset, offset) returns the annotations that cover the tapped
            // character. The first one's item is used as the URL, and a tap outside any annotated
            // span does nothing.
            ClickableText(
                text = protocolText,
                onClick = { offset ->
                    protocolText.getStringAnnotations(start = offset, end = offset).firstOrNull()
                        ?.let { annotation ->

                            SettingsLauncher.openUrl(context, annotation.item)

                        }
                }
            )
        }
    }
}


/**
 * 语言切换组件
 * 包含语言切换按钮和当前语言显示
 */
@Composable
fun LanguageSwitch(onClick:(() -> Unit)? = null) {
    val context = LocalContext.current

    // The state value is later cast to Locale, so getCurrentLanguageState must produce a Locale or
    // the cast throws when the text is built.
    val currentLanguage = rememberUpdatedState(MultiLanguageState.getCurrentLanguageState())

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                top = 10.dp,
                end = 16.dp,
                bottom = 0.dp
            )
    ) {
        // 占位空间，用于撑开高度
        Spacer(modifier = Modifier.height(58.dp))

        // The pill is aligned CenterEnd inside the Box, so it sits at the right edge, centred on
        // the 58.dp spacer height. Because background comes before padding, the colour also covers
        // the 8.dp sides, while clickable comes after padding and so acts only on the inner
        // content. With a null onClick the row still takes clicks but does nothing.
        Row(
            modifier = Modifier
                .height(25.dp)
                .background(
                    Color(0x991B2939),
                    shape = RoundedCornerShape(25.dp)
                )
                .padding(
                    start = 8.dp,
                    top = 0.dp,
                    end = 8.dp,
                    bottom = 0.dp
                ).align(Alignment.CenterEnd)
                .wrapContentWidth(Alignment.End)
                .clickable(onClick = {
                    onClick?.invoke()
                }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(Attribution.SelectGameAndStart.ic_language_switch),
                contentDescription = "Language Icon",
                modifier = Modifier.size(14.dp)
            )

            HorizontalSpacer(5)

            // The text is formed as the localized prefix, a dash, and the display name that
            // AAFComposeStateManager gives for the current locale.
            Text(
                text = "${context.getString(Attribution.StringRes.login_switch_language_prefix)} — ${AAFComposeStateManager.getDisplayNameWithLocale(currentLanguage.value as Locale)}",
                color = Color(0xFFC3D2DF),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * LoginButton puts the agreement check around a LoginTypeButton, so a tap either calls login for
 * platform or shows the choose_privacy_agreement toast, never both.
 */
@Composable
fun LoginButton(@DrawableRes iconRes: Int, text: String, agreed: Boolean, platform: ePlatform) {
    LoginTypeButton(iconRes,text,{
        if(agreed){
            UserLoginManager2.getInstance().login(platform)
        }else{
            MnaContext.showToastById(Attribution.StringRes.choose_privacy_agreement)
        }
    })
}


/**
 * LoginIconButton is the 36.dp image version of LoginButton, with the same agreed check and the
 * same toast when agreement is missing.
 */
@Composable
fun LoginIconButton(@DrawableRes iconRes: Int, contentDescription:String, agreed: Boolean, platform: ePlatform) {
    Image(
        painter = painterResource(iconRes),
        contentDescription = contentDescription,
        modifier = Modifier
            .size(36.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable {
                if(agreed){
                    UserLoginManager2.getInstance().login(platform)
                }else{
                    MnaContext.showToastById(Attribution.StringRes.choose_privacy_agreement)
                }
            },
    )
}

/**
 * Padding comes before clip and background, so the 46.dp rounded bar is inset 40.dp from each
 * side. The text is centred across the whole bar and is not placed after the icon, which is fixed
 * 11.dp from the start.
 */
@Composable
fun LoginTypeButton(@DrawableRes iconRes: Int, text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(horizontal = 40.dp)
            .fillMaxWidth()
            .height(46.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(
                Color(0xFF2B2E37),
            )
            .clickable { onClick() }
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(start = 11.dp).size(24.dp)
                .align(Alignment.CenterStart)
        )
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )
    }
}
