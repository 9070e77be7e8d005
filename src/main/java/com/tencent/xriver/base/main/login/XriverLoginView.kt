/*
 * Shows a full-screen login screen in Compose where an agreement flag gates every sign-in entry
 * point. XriverLoginView keeps the agreed flag in remembered state. It passes the current value
 * down to LoginScene and lets AgreementText write it back through a callback, so toggling the flag
 * recomposes the buttons with the new value. The QQ button, the WX button and the QR-code row each
 * first call showServiceUnavailableDialog. Only when that returns false does the entry point check
 * agreement, then either start the login or show a toast asking the user to accept the privacy
 * agreement.
 */
package com.tencent.xriver.base.main.login

import android.app.Activity
import android.text.method.LinkMovementMethod
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallalia.android.framework.router.RouterAction
import com.mitator.xspeed.common.login.AgreementText
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import com.mitator.xspeed.userarea.ChinaMainlandStateManager
import com.tencent.xriver.base.main.AppResources
import unnamed.ActionCallback
import unnamed.UserLoginManager2

/**
 * 登录页面 UI（Compose）
 */

@Composable
fun LoginScene(
    agreed: Boolean,
) {
    val context = LocalContext.current
    // The context is cast only when it is an Activity; otherwise activity stays null. A null
    // activity makes the availability check return false and leaves the QR entry inert. The value
    // is remembered per context, so the cast is redone only if the context changes.
    var activity: Activity? = remember (context){ context as? Activity }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Order matters in this handler: the availability check runs before the agreement check.
        // When the dialog is shown, no toast appears and no login starts, even if agreed is true.
        LoginTypeButtonXriver(
            iconRes = AppResources.drawable.ic_login_type_qq,
            text = stringResource(AppResources.string.login_qq),
            color = Color(0xFF0587EB),
            onClick = {
                if (showServiceUnavailableDialog(activity)) return@LoginTypeButtonXriver
                if(agreed){
                    // Reached only when the availability check returned false and agreed is true;
                    // the ePlatform value chooses which login UserLoginManager2 starts.
                    UserLoginManager2.getInstance().login(ePlatform.QQ)
                }else{
                    // Without agreement no login is started, and this toast is the only feedback.
                    MnaContext.showToastById(AppResources.string.choose_privacy_agreement)
                }
            }
        )
        VerticalSpacer(16)
        // Same gating sequence as the QQ button; only the icon, label, color and platform passed
        // to login differ.
        LoginTypeButtonXriver(
            iconRes = AppResources.drawable.ic_login_type_wx,
            text = stringResource(AppResources.string.login_wx),
            color = Color(0xFF0CB16F),
            onClick = {
                if (showServiceUnavailableDialog(activity)) return@LoginTypeButtonXriver
                if(agreed){
                    UserLoginManager2.getInstance().login(ePlatform.WX)
                }else{
                    MnaContext.showToastById(AppResources.string.choose_privacy_agreement)
                }
            }
        )
        VerticalSpacer(24)

        // The QR entry is a plain clickable row rather than a LoginTypeButtonXriver. Because
        // padding comes after clickable in the chain, the 8dp padding lies inside the touch area
        // and enlarges it.
        Row(
            modifier = Modifier
                .clickable {
                    if (showServiceUnavailableDialog(activity)) return@clickable
                    if(agreed){
                        // Unlike the two login buttons, this path needs a non-null activity to
                        // navigate. If activity is null and agreed is true, the click does nothing
                        // at all.
                        activity?.let {
                            RouterAction.k(it, RouterAction.a("qrlogin"), 100)
                        }
                    }else{
                        MnaContext.showToastById(AppResources.string.choose_privacy_agreement)
                    }

                }
                .padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = androidx.compose.ui.res.painterResource(id = AppResources.drawable.ic_login_qr_code),
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            HorizontalSpacer(6)
            Text(
                text = stringResource(AppResources.string.login_qrcode),
                color = Color(0xFFC3D2DF),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Draws a full-width pill button with an icon and white label, and adds no checks of its own. It
 * invokes onClick directly on any tap, so callers must do all gating themselves, as LoginScene
 * does.
 */
@Composable
fun LoginTypeButtonXriver(
    @DrawableRes iconRes: Int,
    text: String,
    color: Color,
    onClick: () -> Unit
) {
    // The Box is inset 40dp on each side and is 46dp high. clip is applied before background so
    // the fill follows the rounded shape. A 100dp corner radius exceeds half the 46dp height
    // (23dp), so both ends become full semicircles. The whole Box is the click target.
    Box(
        modifier = Modifier
            .padding(horizontal = 40.dp)
            .fillMaxWidth()
            .height(46.dp)
            .clip(RoundedCornerShape(100.dp))
            .background(color)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = androidx.compose.ui.res.painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            HorizontalSpacer(4)
            Text(
                text = text,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
        }
    }
}

/**
 * Screen root that owns the agreed flag. The flag starts false each time the screen enters
 * composition, so no login can start until the user accepts the agreement.
 */
@Preview
@Composable
fun XriverLoginView() {
    val agreed: MutableState<Boolean> = remember {
        mutableStateOf(false)
    }

    val context = LocalContext.current
    // Used only by the close icon; with a non-Activity context, tapping close does nothing.
    var activity: Activity? = remember (context) { context as? Activity }

    Box(
        modifier = Modifier
            .fillMaxSize(),

    ) {
        // 背景图
        Image(
            painter = androidx.compose.ui.res.painterResource(id = AppResources.drawable.about_us_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The status and navigation bar padding keep the close icon and content clear of the
        // system bars. The background image underneath still fills the whole screen because it
        // sits outside this Box.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 顶部关闭按钮区域
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // 关闭按钮
                    Image(
                        painter = androidx.compose.ui.res.painterResource(id = AppResources.drawable.close_white),
                        contentDescription = null,
                        modifier = Modifier
                            .size(48.dp)
                            .align(alignment = Alignment.TopStart)
                            .clickable {
                                activity?.finish()
                            },
                        contentScale = ContentScale.Inside
                    )


                }
                VerticalSpacer(78)
                // 应用图标
                Image(
                    painter = androidx.compose.ui.res.painterResource(id = AppResources.drawable.ic_launcher_border),
                    contentDescription = "App Icon",
                    modifier = Modifier
                        .size(100.dp)
                )
                VerticalSpacer(10)
                // 应用名称文字图标
                Image(
                    painter = androidx.compose.ui.res.painterResource(id = AppResources.drawable.login_app_name),
                    contentDescription = "App Name Icon",
                    modifier = Modifier
                        .width(dimensionResource(id = AppResources.dimen.app_name_icon_width))
                        .height(dimensionResource(id = AppResources.dimen.app_name_icon_height))
                )

                // weight(1f) gives this Box all the height left after the close row, spacers, app
                // icon and name image. The login controls are then centered vertically within that
                // remaining space.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // 中下部分内容区域
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // 登录方式选择区
                        LoginScene(agreed.value)

                        // 协议选择
                        VerticalSpacer(24)
                        // This callback is the only writer of agreed. Setting agreed.value
                        // triggers recomposition, so LoginScene and AgreementText both receive the
                        // new value.
                        AgreementText(agreed.value, { agreed.value = it }, 0)

                    }

                }
            }
        }
    }
}

/**
 * 显示服务不可用对话框（如果在中国大陆地区）
 * @return true 表示对话框已显示，调用者应直接返回；false 表示可继续操作
 */
private fun showServiceUnavailableDialog(activity: Activity?): Boolean {
    // With no activity there is nothing to host a dialog, so the function returns false and
    // callers carry on as if the service were available.
    if (activity == null) return false
    // The state is read on every click rather than at composition. A change therefore takes effect
    // on the next tap without any recomposition.
    if (ChinaMainlandStateManager.getState()) {
        // The dialog shows spanned HTML content with a single positive button. LinkMovementMethod
        // makes any links in that spanned text clickable.
        val dialog = MnaCommonDialog(activity)
        dialog.setHtmlContent(ChinaMainlandStateManager.getChinaMainlandUnavailableSpannableContent(), LinkMovementMethod.getInstance())
            .setPositive(MnaContext.getStringById(AppResources.string.dialog_tips_button))
            .setSingle(true)
            .setOnClickBottomListener(object : ActionCallback {
                // Every callback only dismisses the dialog, so any button closes it and leaves the
                // user on the login screen with nothing started.
                override fun onConfirm() {
                    dialog.dismiss()
                }

                override fun onRetry() {
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
        dialog.show()
        // True tells the caller to return from its click handler at once, skipping both the
        // agreement check and the login.
        return true
    }
    return false
}
