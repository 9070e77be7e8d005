/*
 * Composable rows for a settings screen, most wrapping MnaSettingItem so that a tap opens a router
 * page or web page, or starts an action, and usually sends a report message. Some rows only appear
 * under a condition: UserInfoItem needs stored JSON that parses to a valid UserInfo, and
 * CancelAccountItem follows the login LiveData. The switch rows read their starting value once
 * into remembered state, then flip it, save it and report it on every change. LogoutItem only
 * draws the button, while userLogoutClick shows the confirmation dialog and runs the caller's
 * callback on one of its button paths.
 */
package com.mitator.xspeed.base.settings

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.zallalia.android.framework.router.RouterAction
import com.zallalia.android.lib.log.ZLog
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.MnaSettingItem
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.core.AAFComposeStateManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.review.MnaAppReviewManager
import com.mitator.xspeed.router.RouterHelper
import com.mitator.xspeed.update.MnaUpdateHelper
import com.tencent.mocmna.base.ad.core.ADManager
import unnamed.ActionCallback
import unnamed.AppStartupTask
import unnamed.KeyValueStore
import unnamed.JsonUtil
import unnamed.LocaleHelper
import unnamed.NetworkHost
import unnamed.ReportSender
import unnamed.UserInfo
import unnamed.findActivity

/**
 * 更新检查项
 */
@Composable
fun UpdateItem() {
    // The context is captured during composition so the click lambda can later resolve the hosting
    // Activity from it.
    val context = LocalContext.current

    MnaSettingItem(

        modifier = Modifier.clickable {
            // findActivity can return null, and then no update check is run.
            val activity = context.findActivity()
            activity?.let {
                MnaUpdateHelper.checkUpdateAndShowDialog(
                    it, true, true
                )
            }
            // This report is sent on every tap, even when no Activity was found and no update
            // check ran.
            ReportSender.reportMessage("version_update_num", "-1000")

        },
        title = stringResource(R.string.settings_update_title),
        showArrow = true,

    )
}

@Composable
fun CollectedPersonalInfoItem() {
    // The URL is resolved during composition because stringResource is composable and cannot be
    // called inside the click lambda.
    val url = stringResource(R.string.collected_personal_info_url)

    MnaSettingItem(

        modifier = Modifier.clickable {
            RouterHelper.openWebPage(url)
        },
        title = stringResource(R.string.setting_item_collected_personal_info),
        showArrow = true,

    )
}

@Composable
fun AboutUsItem() {
    MnaSettingItem(

        modifier = Modifier.clickable {
            RouterHelper.openPageByRouter("aboutUs")
            ReportSender.reportMessage("about_num", "-1000")
        },
        title = stringResource(R.string.setting_item_about_us),
        showArrow = true,

    )
}

@Composable
fun NetworkInfoItem() {
    MnaSettingItem(

        modifier = Modifier.clickable {
            RouterHelper.openPageByRouter("networkinfo")
            ReportSender.reportMessage("net_info_num", "-1000")
        },
        title = stringResource(R.string.setting_item_network_info),
        showArrow = true,

    )
}

@Composable
fun AppInfoItem(appLogo: Int, appNameIcon: Int) {
    val context = LocalContext.current

    // The factory runs only once, so the image resource and listener are set at first composition;
    // with no update block, a later change to appLogo does not change the image.
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                setImageResource(appLogo)
                // Every tap on the logo runs a new AppStartupTask.
                setOnClickListener { AppStartupTask().doTask() }
            }
        },
        modifier = Modifier.size(112.dp)
    )
    VerticalSpacer(10)

    Image(
        painter = painterResource(id = appNameIcon),
        contentDescription = "App Name Icon",
        modifier = Modifier
            .width(dimensionResource(R.dimen.app_name_icon_width))
            .height(dimensionResource(R.dimen.app_name_icon_height))
    )
    VerticalSpacer(4)
    // The label is built from the version string resource, a full-width colon and MnaContext's
    // version name and code; the outer composable context is used here, not the factory's
    // parameter.
    Text(
        text = context.getString(
            R.string.dialog_apk_version
        ) + "：" + MnaContext.getVersionNameAndCode(),
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        color = Color(0xB3FFFFFF) // 设置颜色为ARGB十六进制
    )
}

@Composable
fun AppEvaluationItem() {
    val context = LocalContext.current
    MnaSettingItem(

        modifier = Modifier.clickable {
            val activity = context.findActivity()
            activity?.let {
                // The mode decides between the in-app review flow and sending the user to the
                // Google Play listing; both need an Activity, so nothing happens when none is
                // found.
                if (MnaContext.isXriverMode()) {
                    MnaAppReviewManager.showMnaReview(it)
                } else {
                    MnaAppReviewManager.navigateToGooglePlay(it)
                }
            }
        },
        title = stringResource(R.string.evaluate),
        showArrow = true,

    )
}

@Composable
fun ShareItem(shareApkEnable:Boolean) {

    MnaSettingItem(

        modifier = Modifier.clickable {
            // The params map stays empty unless shareApkEnable is true, in which case "apk" is set
            // to "true" before routing to "zshareapk".
            val params = HashMap<String, String>()
            if (shareApkEnable) {
                params["apk"] = "true"
            }
            RouterAction.r("zshareapk", params)
            ReportSender.reportMessage("share", "-1000")
        },
        title = stringResource(R.string.setting_item_share),
        showArrow = true,

    )
}

/**
 * 用户信息
 */
@Composable
fun UserInfoItem() {
    // The store is read again on every recomposition; when nothing is saved, the empty default
    // string goes to the parser.
    val userInfoStr = KeyValueStore.readConfig("userInfoFlow", "")
    val userInfo = JsonUtil.fromJson(userInfoStr, UserInfo::class.java)
    // The row is drawn only when parsing gives a non-null UserInfo and its isValid check passes.
    if (userInfo != null && userInfo.isValid()) {
        MnaSettingItem(

            modifier = Modifier.clickable {
                ReportSender.reportMessage("user_info_num", "-1000")
                RouterHelper.openWebPage(userInfo.getUrl())
            },
            title = userInfo.getTitle(),
            showArrow = true,

        )
    } else {
        // When it fails, nothing is shown and only a log line is written.
        ZLog.h("UserInfoItem", "protect is null")
    }
}

@Composable
fun ChangeLanguageItem() {
    val context = LocalContext.current
    // The current locale is read during composition, and its display name becomes the subtitle.
    val language = LocaleHelper.getLocale(context)
    MnaSettingItem(

        modifier = Modifier.clickable {
            RouterHelper.openPageByRouter("lan")
        },
        title = stringResource(R.string.setting_item_change_language),
        subtitle = AAFComposeStateManager.getDisplayNameWithLocale(language),
        showArrow = true,
    )
}

@Composable
fun CancelAccountItem() {
    // Until the LiveData emits, a fresh UserLoginRet() is used, and the row recomposes whenever
    // the login result changes.
    val loginRet by MnaLogin.loginRetLiveData.observeAsState(UserLoginRet())
    // The row is shown only when isSuccess(true) holds and the platform value is not 4.
    if (loginRet.isSuccess(true) && loginRet.platform != 4) {
        MnaSettingItem(

            modifier = Modifier.clickable {
                RouterHelper.openWebPage(NetworkHost.getLogoutUrl())
            },
            title = stringResource(R.string.setting_item_cancel_account),
            showArrow = true,

        )
    }
}

/**
 * The row does not confirm anything itself; the caller's onClick decides what a tap does.
 */
@Composable
fun LogoutItem(
    shape: Shape = RoundedCornerShape(8.dp),
    backgroundColor: Color = Color(0xFF181F29),
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // Padding comes before clip and background, so the 16dp inset stays outside the rounded fill,
    // and clickable comes after clip, so the touch feedback keeps the rounded shape.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(52.dp)
            .clip(shape)
            .background(backgroundColor)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_logout),
            contentDescription = null
        )
        HorizontalSpacer(6)
        Text(
            text = stringResource(R.string.logout),
            color = Color.White
        )
    }

}

/**
 * 个性化广告管理项目
 */
@Composable
fun PersonalizedAdManagementItem() {
    val context = LocalContext.current
    MnaSettingItem(

        modifier = Modifier.clickable {
            RouterHelper.openWebPage(ADManager.getAdPrivacyUrl(context))
        },
        title = stringResource(R.string.setting_item_personalized_ad_management),
        showArrow = true,

    )
}

/**
 * 个性化推荐设置项目
 */
@Composable
fun PersonalizedRecommendationItem() {
    // The stored flag defaults to true when no value is saved.
    val enable = KeyValueStore.getBoolean("KEY_RECOMMAND_ENABLED", true)

    // remember has no key, so the stored value seeds the switch only at first composition, and
    // later changes to the store are not read back here.
    var switch by remember { mutableStateOf(enable) }

    MnaSettingItem(
        title = stringResource(R.string.setting_item_personalized_recommendation),
        showSwitch = true,
        switchChecked = switch,
        switchColor = Color(0xFF90B0FF),
        onSwitchChange = {
            switch = !switch
            KeyValueStore.putString("KEY_RECOMMAND_ENABLED", if (switch) "true" else "false")
            ReportSender.reportMessageButton(
                "personalise_recommend_switch",
                if (switch) "1" else "0",
                "-1000"
            )
        }
    )
}

/**
 * 是否要开启广告摇一摇
 */
@Composable
fun AdShakeItem() {
    // ADManager.canShake() gives the starting state; as above, it is read into remember only once.
    val enable = ADManager.canShake()

    var switch by remember { mutableStateOf(enable) }

    MnaSettingItem(
        title = stringResource(R.string.setting_item_ad_shake),
        showSwitch = true,
        switchChecked = switch,
        switchColor = Color(0xFF90B0FF),
        onSwitchChange = {
            switch = !switch
            ADManager.setShake(switch)
            ReportSender.reportMineAndMassage(
                ((System.currentTimeMillis() / 1000).toString()),
                "user_setting_shake",
                if (switch) "1" else "0",
                "-1000",
                "-1000",
                "-1000",
                "-1000",
                "-1000"
            )
        }
    )
}

/**
 * With an Activity context, the callback runs only after the dialog's matching button; with any
 * other context, it runs at once without asking.
 */
fun userLogoutClick(context: Context, onConfirm: () -> Unit) {
    val activity = context as? Activity
    activity?.let {
        // The dialog is kept in a local value so the listener below can dismiss it.
        val dialog = MnaCommonDialog(it)
        dialog.setHtmlContent(
            it.getString(R.string.setting_item_user_logout) + "?"
        ).setPositive(
            it.getString(
                R.string.comfirm
            )
        ).setNegative(
            it.getString(
                R.string.cancel
            )
        ).setSingle(
            false
        ).setOnClickBottomListener(object : ActionCallback {
            // This listener method only closes the dialog and reports "logout_no"; the caller's
            // callback is not run.
            override fun onConfirm() {
                dialog.dismiss()
                ReportSender.reportMessage("logout_no", "-1000")
            }

            // The dialog is dismissed before the caller's callback runs, and "logout_yes" is
            // reported after it.
            override fun onRetry() {
                dialog.dismiss()
                onConfirm.invoke()
                ReportSender.reportMessage("logout_yes", "-1000")
            }

            override fun onCancel() {

            }
        }).show()
    } ?: run {
        // When the context is not an Activity, no dialog can be shown, so the callback runs
        // straight away.
        onConfirm()
    }
}
