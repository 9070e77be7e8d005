/*
 * Builds the game list screen with two tabs, a search box, banners and a guide overlay. The screen
 * reads UI state from AccGameListViewModel and the mainland flag from ChinaMainlandStateManager,
 * and passes the state down to the content of the chosen tab. Taps on the search box and dismissal
 * of the guide are sent back to the model as GamesViewEvent values. Local remembered flags track
 * the selected tab and whether the PC download guide is collapsed.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.mitator.xspeed.base.ext.view.compose.CommonTabLayoutGradient
import com.mitator.xspeed.base.tab.acc.xriver.game.acclist.AccGameListViewModel
import com.mitator.xspeed.base.tab.games.compose.AppListGuideOverlay
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.base.vip.ui.compose.VipRemainingTimeBar
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.PcDownloadGuideMarquee
import com.mitator.xspeed.userarea.ChinaMainlandStateManager

import unnamed.R
import unnamed.ReportSender

/**
 * Without an argument, a new AccGameListViewModel(0) is used, which is how the preview renders the
 * screen.
 */
@Composable
fun AppListSceneXriver(
    model: AccGameListViewModel = AccGameListViewModel(0),
) {
    // The state is read with .value rather than delegated, so each emission recomposes this scene
    // and the same snapshot goes to both tab bodies.
    val state = model.uiState.collectAsStateWithLifecycle().value
    // When true, the mainland banner is shown and the PC download guide is hidden (the guide gets
    // !showMarquee).
    val showMarquee by ChinaMainlandStateManager.isChinaMainland.collectAsStateWithLifecycle()
    val tabs = listOf("加速", "精选")
    // Index 0 or 1 into tabs. Because it is remembered and not saved, it resets to 0 when the
    // composable leaves the composition.
    var selectedTabIndex by remember { mutableStateOf(0) }
    // Written only by PcDownloadGuideMarquee's callback. While false, the VIP time bar is shown.
    var collapsedPcDownload by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF16132A)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tab 行
        Row(
            modifier = Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Each tab's click updates the selection and reports a page id: "tab_games_featured"
            // for index 0 and "tab_games_domestic" for any other index, with "-1000" as the second
            // argument.
            tabs.forEachIndexed { index, tab ->
                CommonTabLayoutGradient(
                    tabTitle = tab,
                    selected = selectedTabIndex == index,
                    onClick = {
                        selectedTabIndex = index
                        val pageId = if (index == 0) "tab_games_featured" else "tab_games_domestic"
                        ReportSender.reportMessage(pageId, "-1000")
                    },
                    selectedTextColor = Color(0xFFD1CAFF),
                    unselectedTextColor = Color(0xB3FFFFFF)
                )
                // Each tab is followed by an 18-unit spacer, including the last, so the search box
                // starts after that gap.
                HorizontalSpacer(18)
            }
            // 搜索按钮
            Box(
                modifier = Modifier.clip(shape = RoundedCornerShape(10.dp)).background(color = Color(0x26FFFFFF))
                    .border(0.5.dp, color = Color(0x1AFFFFFF), shape = RoundedCornerShape(10.dp))
                    .weight(1f).height(32.dp).padding(horizontal = 8.dp)
                    .clickable {
                        // If the helper returns true, the click stops here and no event reaches
                        // the model.
                        if (ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) return@clickable
                        // A search tap is forwarded as ResumeEvent, and the model decides what
                        // follows.
                        model.sendEvent(GamesViewEvent.ResumeEvent)
                    },
                contentAlignment = Alignment.CenterStart
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Image(painter = painterResource(id = R.drawable.query_icon_white), contentDescription = "", modifier = Modifier.size(16.dp), colorFilter = ColorFilter.tint(Color.White))
                    HorizontalSpacer(8)
                    Text(text = stringResource(id = R.string.tab_games_search_hint_txt), color = Color(0x99FFFFFF), fontSize = 14.sp, textAlign = TextAlign.Center, maxLines = 1)
                }
            }
        }
        // The Box lets the guide overlay stack above the scrolling column, because children drawn
        // later sit on top.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // PC下载引导
                PcDownloadGuideMarquee(showGuide = !showMarquee, onVisibilityChange = { isCollapsed -> collapsedPcDownload = isCollapsed })
                // 中国大陆状态提示
                if (showMarquee) { ChinaMainlandStateManager.showChinaMainlandUnavailableMarqueeAnnotatedText() }
                // 时长卡片
                if (!collapsedPcDownload) { VipRemainingTimeBar() }
                // The when has no else branch. It only ever sees 0 or 1 because tabs has two
                // entries, so adding a tab means adding a branch here.
                when (selectedTabIndex) {
                    0 -> AccTabContent(model = model, state = state)
                    1 -> FeaturedTabContentXriver(model = model, state = state)
                }
            }
            // The overlay shows while state.showGuide is true, and dismissing it sends IdleEvent
            // so the model can clear the flag.
            if (state.showGuide) { AppListGuideOverlay(onDismiss = { model.sendEvent(GamesViewEvent.IdleEvent) }) }
        }
    }
}
/**
 * Preview of the full scene inside a full-width Box, using the default model.
 */
@Preview
@Composable
private fun AppListSceneXriverPreview() {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        AppListSceneXriver()
    }
}
