/*
 * Renders a quick-launch card of installed media apps, with up to ten small icons in rows of five
 * and an arrow that opens a full-screen dialog listing every installed app four per row. The main
 * composable reads installedApps from the state and keeps two remembered values: whether the
 * dialog is open and the list handed to it. Both screens draw icons through one shared item.
 * Before acting, the arrow and every icon ask ChinaMainlandStateManager whether to redirect to
 * login, and they stop if it returns true; otherwise an icon launches its app by package name
 * through APKUtilsExtra.
 */
package com.mitator.xspeed.base.tab.acc.component

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.mitator.xspeed.base.tab.acc.AccLineInfo
import com.mitator.xspeed.base.tab.acc.media.AccMediaState
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import com.mitator.xspeed.userarea.ChinaMainlandStateManager
import com.mitator.xspeed.utils.APKUtilsExtra

import unnamed.AccMediaInfo

/**
 * 最大行数
 */
private const val MAX_ROWS = 2

/**
 * 首页快捷启动区每行显示的图标个数
 */
private const val ITEMS_PER_ROW = 5

/**
 * The opt-in covers the FlowRow below. The state parameter defaults to
 * AccMediaState.createDefault(), so callers may omit it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AccMediaSupportAppsXriver(
    state: AccMediaState = AccMediaState.createDefault(),
) {
    // Both values survive recomposition; showAll alone decides whether the dialog is composed.
    var showAll by remember { mutableStateOf(false) }
    // Filled from installedApps only when the arrow is tapped, so the dialog shows the list as it
    // stood at that tap.
    var allApps by remember { mutableStateOf(emptyList<AccMediaInfo>()) }

    val installedApps = state.installedApps
    // This returns before anything is emitted, including the dialog at the end, so an empty list
    // hides the card and also closes an open dialog.
    if (installedApps.isEmpty()) return

    // 首页最多只展示 10 个应用
    val displayApps = if (installedApps.size > 10) installedApps.take(10) else installedApps

    // Only the top corners are rounded, because the bottom-start radius keeps its default of zero.
    // The translucent overlay is drawn over the gradient, and there is no end padding, so the
    // arrow sits flush right.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 0.dp))
            .background(
                Brush.horizontalGradient(
                    colors = listOf(
                        Color(0x66693EFE),
                        Color(0x66CF42F2)
                    )
                )
            )
            .background(Color(0x1A161329)) // 遮罩
            .padding(start = 12.dp, top = 12.dp, bottom = 12.dp, end = 0.dp), // 左、上、下12dp间距
        contentAlignment = Alignment.TopStart
    ) {
        // Left to right: title, a fixed gap, a weighted box that takes the remaining width and
        // pushes the icons right, then the arrow.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start, // 左对齐
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 标题
            Text(
                text = stringResource(AccLineInfo.AccStringRes.acc_media_click_quick_launch),
                color = Color.White,  // 字体颜色
                fontSize = 12.sp,  // 字体大小
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // 间距
            HorizontalSpacer(10)
            // 占用剩余空间，内容靠右对齐
            Box(modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterEnd
            ) {
                // With ITEMS_PER_ROW = 5, ten apps wrap as 5 + 5 and seven apps as 5 + 2; a
                // narrower width can wrap sooner.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    maxItemsInEachRow = ITEMS_PER_ROW,
                ) {
                    // Icons here are 26dp, against the 58dp default used in the dialog.
                    displayApps.forEach { appInfo ->
                        AccMediaAppIconItem(appInfo = appInfo, size = 26.dp, )
                    }
                }
            }

            // The arrow has no content description. Its click hands over the full installedApps,
            // not the ten-item displayApps.
            Image(
                painter = painterResource(AccLineInfo.AccDrawableRes.icon_right_white),
                null,
                modifier = Modifier
                    .size(40.dp)
                    .clickable(enabled = true, onClick = {
                        // 检查中国区拦截
                        if (ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) {
                            // This exits only the click lambda, so showAll stays false and no
                            // dialog opens.
                            return@clickable
                        }
                        allApps = installedApps
                        showAll = true
                    }),
                contentScale = ContentScale.Inside
            )
        }
    }

    // onDismiss is the only path back to false, whether from the back icon or the dialog's own
    // dismiss request.
    if (showAll) {
        AccMediaAllAppsDialog(allApps, onDismiss = { showAll = false })
    }
}

/**
 * Shows the apps in a full-screen dialog. usePlatformDefaultWidth = false lets fillMaxSize cover
 * the whole screen width instead of the platform's narrower dialog width.
 */
@Composable
private fun AccMediaAllAppsDialog(appList: List<AccMediaInfo>, onDismiss: () -> Unit) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF1A1A2E))  // 背景
                .statusBarsPadding(),
        ) {
            // 顶部栏：返回按钮和标题
            Box(Modifier
                .fillMaxWidth()
                .height(48.dp)  // 高度
                    ) {
                // The back icon calls the same onDismiss as the system dismiss request, so both
                // paths close the dialog.
                Image(painter = painterResource(AccLineInfo.AccDrawableRes.ic_back_white),
                    null,
                    modifier = Modifier
                        .size(48.dp)  // 固定尺寸
                        .align(Alignment.CenterStart)
                        .clickable(enabled = true, onClick = { onDismiss() }),
                    contentScale = ContentScale.Inside)
                    // The dialog title uses the same string resource as the card title.
                    Text(
                        text = stringResource(AccLineInfo.AccStringRes.acc_media_click_quick_launch),
                        Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W500,
                    )
            }
            // Gap between the top bar and the grid.
            VerticalSpacer(20)
            // Splits the list into rows of four; for example, ten apps give rows of 4, 4 and 2.
            val chunked = appList.chunked(4)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 0.dp) // 水平间距16dp
                    .verticalScroll(rememberScrollState()), // 竖向滚动
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = Alignment.Start, // 左对齐
            ) {
                // Each chunk becomes one Row in a scrolling column, and rows are spaced 32dp
                // apart.
                chunked.forEach { rowApps ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start, // 左对齐
                        verticalAlignment = Alignment.Top
                    ) {
                        // 显示当前行的应用
                        rowApps.forEach { appInfo ->
                            Box(
                                modifier = Modifier
                                    .weight(1f), // 每个应用图标占用相等宽度
                                contentAlignment = Alignment.Center
                            ) {
                                // No size argument is passed, so dialog icons use the 58dp
                                // default.
                                AccMediaAppIconItem(appInfo = appInfo)
                            }
                        }
                        // 如果当前行不足4个，添加占位框以保持对齐
                        val placeholdersNeeded = 4 - rowApps.size
                        // chunked(4) never gives more than four items, so the count is 0 to 3. For
                        // a last row of 2, two empty weighted boxes keep each icon at a quarter of
                        // the width instead of stretching to half.
                        repeat(placeholdersNeeded) {
                            Box(
                                modifier = Modifier
                                    .weight(1f), // 占位框占用相等宽度
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * 应用图标，点击启动对应应用
 */
@Composable
private fun AccMediaAppIconItem(appInfo: AccMediaInfo, size:androidx.compose.ui.unit.Dp = 58.dp) {
    // Clipping after size and before clickable keeps both the touch area and the ripple inside the
    // rounded square.
    val iconModifier = Modifier
        .size(size)
        .clip(RoundedCornerShape(8.dp))
        .clickable {
            // When the redirect happens, the app is not launched.
            if (ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) {
                return@clickable
            }
            // TextUtils.isEmpty is true for both null and "", so an entry with no package name
            // does nothing.
            if (TextUtils.isEmpty(appInfo.packageName)) return@clickable
            // After the check above, the fallback only satisfies the non-null type; a null appName
            // is passed as "".
            val packageName = appInfo.packageName ?: ""
            val appName = appInfo.appName ?: ""
            APKUtilsExtra.startApp(packageName, appName)
        }
    // A null icon is passed as an empty string, and the same size is used for both width and
    // height.
    MnaGlideImage(iconModifier, appInfo.icon ?: "", size, size)
}
