package com.mitator.xspeed.base.tab.mine.xriver

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mitator.xspeed.base.email.compose.EmailViewModel
import com.mitator.xspeed.base.settings.CacheCleaner
import com.mitator.xspeed.base.tab.mine.MIneViewModel
import com.mitator.xspeed.base.tab.mine.MineResources
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.MnaSettingGroup
import com.mitator.xspeed.component.MnaSettingItem
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.router.RouterHelper
import com.mitator.xspeed.userarea.ChinaMainlandStateManager
import unnamed.KeyValueStore
import unnamed.NetworkHost
import unnamed.ReportSender
import unnamed.UiEvent

/**
 * Because clickable comes before padding, the touch area includes the 8dp padding on each side,
 * and the image takes the parent's full height.
 */
@Composable
fun ImageButton(
    @DrawableRes iconRes: Int,
    clickEvent: () -> Unit,
) {
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = "",
        modifier = Modifier
            .fillMaxHeight()
            .clickable(onClick = clickEvent)
            .padding(horizontal = 8.dp)
    )
}

/**
 * The default argument lets the preview render with no parameters; it builds a new MIneViewModel
 * on each call that omits model.
 */
@Composable
@Preview
fun MineXriverScene(
    model: MIneViewModel = MIneViewModel(),
    emailModel: EmailViewModel = EmailViewModel(),
) {
    val context = LocalContext.current
    val launchGameState = CacheCleaner.isStartGameCtlUser()
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val unreadCount by emailModel.redDotNum.collectAsStateWithLifecycle()
    // After the first composition the switch shows this local state; it stays unchanged until the
    // user toggles it again.
    val launchGameSwitchChecked = remember { mutableStateOf(launchGameState) }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Drawn before the Row in the same Box, so the 48dp icon row overlays the top of
                // the login header.
                XriverLoginScene(model, uiState)

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weighted spacer takes the free width and pushes both icons to the end of
                    // the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // The icon fills the row's 48dp height and is tinted white, whatever colours
                    // the drawable has.
                    Image(
                        painter = painterResource(id = MineResources.drawable.navigation_scan),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .clickable(onClick = {
                                if (ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) {
                                    // The helper has already sent the user to login, so the scan
                                    // page is not opened and no scan click is reported.
                                    return@clickable
                                }
                                val paramsMap = HashMap<String, String>()
                                paramsMap["autoZoom"] = "true"
                                RouterHelper.openPageByRouter(
                                    "qrCodePcLogin",
                                    paramsMap
                                )
                                ReportSender.reportMessage(
                                    "scan_entrance_click",
                                    "-1000"
                                )
                            }),
                        colorFilter = ColorFilter.tint(Color.White)
                    )

                    HorizontalSpacer(20)

                    Image(
                        painter = painterResource(id = MineResources.drawable.ic_user_message_mail),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .clickable(onClick = {
                                if (ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) {
                                    // Same as the scan icon: when login is triggered here, the
                                    // mail page is not opened and no click is reported.
                                    return@clickable
                                }
                                RouterHelper.openPageByRouter("email")
                                ReportSender.reportMessage(
                                    "MESSAGE_BUTTON",
                                    "-1000"
                                )
                            })
                            .drawWithContent {
                                drawContent()
                                // A red dot at the icon's top end while messages are unread.
                                if (unreadCount > 0) drawCircle(Color.Red, 4.dp.toPx(), Offset(size.width - 4.dp.toPx(), 4.dp.toPx()))
                            },
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                }
            }

            // All following rows share one group with 12dp rounded corners.
            MnaSettingGroup(RoundedCornerShape(12.dp)) {

                // The toggle inverts the remembered value, stores it under "startGameCtlUser" and
                // reports "1" or "0" with a seconds timestamp; 12345678 ms becomes "12345".
                MnaSettingItem(
                    title = stringResource(MineResources.string.setting_item_launch_game_app),
                    icon = MineResources.drawable.ic_mine_launch_game,
                    showSwitch = true,
                    switchChecked = launchGameSwitchChecked.value,
                    switchColor = Color(0xFF9344FF),
                    onSwitchChange = {
                        launchGameSwitchChecked.value = !launchGameSwitchChecked.value
                        KeyValueStore.putBoolean("startGameCtlUser", launchGameSwitchChecked.value)
                        // Report the new switch state together with a timestamp in seconds
                        ReportSender.reportMineAndMassage(
                            (System.currentTimeMillis() / 1000).toString(), "user_setting_auto_acc",
                            if (launchGameSwitchChecked.value) "1" else "0",
                            "-1000", "-1000", "-1000", "-1000", "-1000"
                        )
                    }
                )

                MnaSettingItem(
                    title = stringResource(MineResources.string.tab_speedtest_subtab_name_yxcs),
                    icon = MineResources.drawable.ic_mine_speed_test,
                    showArrow = true,
                    modifier = Modifier.clickable(onClick = {
                        RouterHelper.openPageByRouter("speedTest")
                        ReportSender.reportMessage(
                            "user_game_speedTest",
                            "-1000"
                        )
                    }),
                )

                MnaSettingItem(
                    title = "网络诊断",
                    icon = MineResources.drawable.ic_user_setting,
                    showArrow = true,
                    modifier = Modifier.clickable(onClick = {
                        RouterHelper.openPageByRouter("networkDiagnose")
                    }),
                )

                MnaSettingItem(
                    title = stringResource(MineResources.string.setting_item_keep_alive),
                    icon = MineResources.drawable.ic_mine_keep_alive,
                    showArrow = true,
                    modifier = Modifier.clickable(onClick = {
                        RouterHelper.openWebPage(NetworkHost.getQaUrl())
                        ReportSender.reportMessage(
                            "keep_live_slidebar",
                            "-1000"
                        )
                    }),
                )

                MnaSettingItem(
                    title = stringResource(MineResources.string.setting_item_feedback),
                    icon = MineResources.drawable.ic_mine_feedback,
                    showArrow = true,
                    modifier = Modifier.clickable(onClick = {
                        MnaLogin.doActionWithLogin({
                            RouterHelper.openPageByRouter("aisee_feedback_activity")
                            ReportSender.reportMessage(
                                "user_feedback_tucao",
                                "-1000"
                            )
                        }, {})
                    }),
                )

                // Unlike the rows that open pages directly, this one hands an event to the view
                // model.
                MnaSettingItem(
                    title = "APP设置",
                    icon = MineResources.drawable.ic_user_setting,
                    showArrow = true,
                    modifier = Modifier.clickable(onClick = {
                        model.sendEvent(UiEvent.ClickSetting)
                    }),
                )

                // The debug entry is composed only when MnaContext.isOfficial() returns true.
                if (MnaContext.isOfficial()) {
                    MnaSettingItem(
                        title = stringResource(MineResources.string.settings_debug_title),
                        icon = MineResources.drawable.ic_user_setting,
                        showArrow = true,
                        modifier = Modifier.clickable(onClick = {
                            RouterHelper.openPageByRouter("zdebug")
                        }),
                    )
                }
            }
        }
    }
}
