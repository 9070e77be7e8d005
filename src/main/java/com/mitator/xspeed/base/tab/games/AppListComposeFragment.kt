/*
 * Hosts the games tab as a Compose scene driven by an AppListViewModel. The fragment turns
 * acceleration-state updates, network recovery and locale changes into GamesViewEvent values for
 * the model. AppListScene draws whatever state the model exposes. The scene also keeps its own UI
 * state for the chosen tab, the region dialog and the committed region. When
 * MnaContext.isOfficial() is true, a region chip opens a picker, and confirming a new region
 * stores an IP, notifies the model and then calls
 * SimulateRegionManager.handleSimulateRegionChange(). The content must be set in initView before
 * the first BackEvent is sent.
 */
package com.mitator.xspeed.base.tab.games

import android.view.View
import androidx.lifecycle.Observer
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.tab.games.viewmodel.AppListViewModel
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver
import java.util.Locale
import unnamed.NetworkChangeEvent
import unnamed.NetworkChangeListener
import unnamed.NetworkFlags
import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zallalia.android.common.compose.state.MultiLanguageState
import com.mitator.xspeed.base.ext.view.compose.CommonTabLayout
import com.mitator.xspeed.base.tab.games.compose.DomesticTabContent
import com.mitator.xspeed.base.tab.games.compose.FeaturedTabContent
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.MultiLanguageBaseCloudConfig
import com.mitator.xspeed.debug.simulateregion.SimulateRegionManager
import unnamed.KeyValueStore

/**
 * One AppListViewModel per fragment instance is shared by the LiveData observer, the network
 * listener and the Compose content, so every event source feeds the same model.
 */
class AppListComposeFragment : BaseFragment() {

    /**
     * Created with the fragment itself, not through a ViewModelProvider, so it lives exactly as
     * long as this fragment instance.
     */
    private val viewModel = AppListViewModel()

    /**
     * Kept in a field so the observer registered in init is this single instance.
     */
    private val accStateObserver = Observer<AccStatusManager.AccState> { it ->
        onAccStateChanged(it)
    }

    init {
        // Registered in the constructor with the fragment as LifecycleOwner; LiveData delivers
        // values only while the fragment is at least started, and drops the observer once the
        // fragment is destroyed.
        AccStatusViewModel.instance.accState.observe(this, accStateObserver)
    }

    private fun onAccStateChanged(state: AccStatusManager.AccState) {
        // Each acceleration state is wrapped unchanged in UpdateAccStatus, so the model sees every
        // state in arrival order.
        viewModel.sendEvent(GamesViewEvent.UpdateAccStatus(state))
    }

    /**
     * Public entry that lets code holding the fragment push CancelEvent into the same model.
     */
    fun sendDefaultEvent() {
        viewModel.sendEvent(GamesViewEvent.CancelEvent)
    }

    /**
     * The inflated layout must contain a ComposeView with id id_compose, because initView looks it
     * up by that id.
     */
    override fun getLayoutID(): Int {
        return R.layout.fragment_compose
    }

    /**
     * Held as a field so that removeListener in onDestroy gets the same object that initData
     * added.
     */
    private val networkListener = object : NetworkChangeListener {
        override fun onNetworkChanged(networkChangeEvent: NetworkChangeEvent) {
            // Only events whose network type counts as available trigger a reload; events
            // reporting loss of the network are ignored.
            if (NetworkFlags.isAvailable(networkChangeEvent.networkType)) {
                viewModel.sendEvent(GamesViewEvent.ReloadEvent)
            }
        }
    }

    override fun initData() {
        super.initData()
        // The same listener however often initData runs; removed again in onDestroy.
        NetworkChangeObserver.addListener(networkListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the addListener call in initData, so the global observer keeps no reference
        // to a destroyed fragment.
        NetworkChangeObserver.removeListener(networkListener)
    }

    override fun initView(view: View) {
        super.initView(view)
        // Resolved from the fragment_compose layout returned by getLayoutID.
        val composeView = view.findViewById<androidx.compose.ui.platform.ComposeView>(R.id.id_compose)
        composeView.setContent {
            // The scene receives the fragment's model instead of its default, so events sent by
            // the fragment reach what is drawn.
            AppListScene(viewModel)
        }
        // Sent after setContent, so the scene is already collecting uiState when the model reacts
        // to BackEvent.
        viewModel.sendEvent(GamesViewEvent.BackEvent)
    }

    override fun onLocaleChanged(lastLocale: Locale, toLanguageTag: Locale) {
        // A locale change re-sends the same BackEvent used at startup, which lets the model
        // rebuild its content for the new language.
        viewModel.sendEvent(GamesViewEvent.BackEvent)
    }
}

@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun AppListScene(
    model: AppListViewModel = AppListViewModel(),
) {
    // Collection runs only while the lifecycle is at least started, and each new value recomposes
    // the scene.
    val uiEvent = model.uiState.collectAsStateWithLifecycle().value
    // These remembered values survive recomposition but not recreation of the composition, so the
    // tab resets to 0 and the region is read from the cache again.
    val currentTabIndex = remember { mutableStateOf(0) }
    val showRegionDialog = remember { mutableStateOf(false) }
    // The cached country is read once, when the scene first enters composition; after that only
    // the dialog's confirm button changes it.
    val selectedRegion = remember { mutableStateOf(SimulateRegionManager.getCachedCountry()) }

    // Observe the current language so the tab titles recompose when it changes
    val languageState by rememberUpdatedState(MultiLanguageState.getCurrentLanguageState())
    // Each title is looked up by key, with the bundled string resource passed as the second
    // argument; index 0 is the featured tab and index 1 the domestic tab.
    val tabs = listOf(
        MultiLanguageBaseCloudConfig.getKeyContent(
            "tab_games_featured",
            stringResource(id = R.string.tab_games_featured)
        ),
        MultiLanguageBaseCloudConfig.getKeyContent(
            "tab_games_domestic",
            stringResource(id = R.string.tab_games_domestic)
        )
    )
    // Read again on every recomposition; only the exact value "1" shows the domestic tab, and a
    // missing key falls back to "0".
    val showDomesticGame =
        KeyValueStore.readString("showChinaGameArea", "0") == "1"
    // With the flag off only the featured title is shown, so just index 0 can be chosen from the
    // tab bar.
    val realTabs = if (showDomesticGame) tabs else listOf(tabs[0])
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0E15)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header row, from left to right: the tab titles, a search box that takes the remaining
        // width, and, when MnaContext.isOfficial() is true, the region chip.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(vertical = 0.dp, horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) { // 顶部标签栏
            // Each title is followed by an 18-unit spacer; tapping a title stores its index, and
            // that index picks the content below.
            realTabs.forEachIndexed { index, title ->
                CommonTabLayout(
                    title, currentTabIndex.value == index,
                    onClick = { currentTabIndex.value = index })
                HorizontalSpacer(18)
            }

            // weight(1f) lets the search box take whatever width the tabs and the optional chip
            // leave free.
            Box(
                modifier = Modifier
                    .clip(
                        RoundedCornerShape(26.dp)
                    )
                    .background(Color(0xFF2C3441))
                    .border(
                        width = 0.5.dp,
                        color = Color(0x14BFDFFF),
                        shape = RoundedCornerShape(26.dp)
                    )
                    .weight(1f)
                    .height(32.dp)
                    .padding(vertical = 0.dp, horizontal = 8.dp)
                    .clickable {
                        // A tap on the search box is sent to the model as ResumeEvent; the scene
                        // itself does not navigate.
                        model.sendEvent(GamesViewEvent.ResumeEvent)
                    },
                contentAlignment = Alignment.CenterStart
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        modifier = Modifier.size(16.dp),
                        painter = painterResource(id = R.drawable.query_icon),
                        contentDescription = "",
                        contentScale = ContentScale.Fit
                    )
                    HorizontalSpacer(8)
                    Text(
                        text = stringResource(id = R.string.tab_games_search_hint_txt),
                        fontSize = 14.sp, // 字体大小以 sp 为单位
                        color = Color(0x99BEC8D2), // 字体颜色
                        textAlign = TextAlign.Center, // 居中对齐
                        maxLines = 1
                    )
                }
            }
            // The chip shows the committed region, and tapping it only sets showRegionDialog; the
            // dialog is drawn further down.
            if (MnaContext.isOfficial()) {
                HorizontalSpacer(8)
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color(0xFF00B6BD))
                        .padding(vertical = 5.dp, horizontal = 10.dp)
                        .clickable { showRegionDialog.value = true },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = selectedRegion.value,
                        fontSize = 12.sp, // 字体大小以 sp 为单位
                        color = Color.White, // 字体颜色
                        textAlign = TextAlign.Center // 居中对齐
                    )
                }
            }
        }

        // Index 0 draws the featured content and 1 the domestic content; any other value draws
        // nothing below the header.
        when (currentTabIndex.value) {
            0 -> FeaturedTabContent(model, uiEvent)
            1 -> {
                // 国服游戏
                DomesticTabContent(model, uiEvent)
            }
        }
        // Both conditions are needed, so the chip state cannot open the dialog when
        // MnaContext.isOfficial() is false.
        if (MnaContext.isOfficial()) {
            if (showRegionDialog.value) {
                // Remembered inside the if, so a new draft starting from the committed region is
                // made each time the dialog opens; a choice that is dismissed without confirming
                // is thrown away.
                val dialogSelectedRegion = remember { mutableStateOf(selectedRegion.value) }
                // A tap outside the dialog or the back key clears showRegionDialog and leaves the
                // committed region as it was.
                Dialog(
                    onDismissRequest = { showRegionDialog.value = false },
                    content = {
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            color = Color(0xFF141D26),
                            shape = RoundedCornerShape(8.dp)
                        ) {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Box(modifier = Modifier.fillMaxWidth()) {
                                    Text(
                                        text = "选择模拟区域",
                                        fontSize = 16.sp,
                                        color = Color.White,
                                        modifier = Modifier.align(Alignment.Center)
                                    )
                                    // The close icon only hides the dialog, just like
                                    // onDismissRequest.
                                    Image(
                                        modifier = Modifier
                                            .width(48.dp)
                                            .height(48.dp)
                                            .align(Alignment.CenterEnd)
                                            .clickable {
                                                showRegionDialog.value = false
                                            },
                                        painter = painterResource(R.drawable.ic_close_acc_country_line_dialog),
                                        contentDescription = "",
                                        contentScale = ContentScale.Inside
                                    )
                                }
                                // A fixed height of 300 means long country lists scroll inside the
                                // dialog.
                                LazyColumn(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(300.dp)
                                        .padding(16.dp)
                                ) {
                                    // Fetched inside the LazyColumn builder, so the list comes
                                    // from SimulateRegionManager each time the builder runs.
                                    val countryList = SimulateRegionManager.getCountryList()
                                    itemsIndexed(countryList) { _, region ->
                                        val isSelected =
                                            dialogSelectedRegion.value == region
                                        // The draft pick is filled; the committed region gets only
                                        // an outline while it is not also the draft. Example:
                                        // committed "A" and draft "B" fill B and outline A; with
                                        // draft "A" again, A is filled and has no outline.
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .height(45.dp)
                                                .padding(6.dp)
                                                .then(
                                                    if (isSelected) Modifier.clip(RoundedCornerShape(8.dp))
                                                    else Modifier
                                                )
                                                .background(
                                                    if (isSelected) Color(0xFF00B6BA) else Color.Transparent
                                                )
                                                .then(
                                                    // Highlight the region currently in use when it is not the selected one
                                                    if (region == selectedRegion.value && !isSelected) Modifier.border(
                                                        1.dp,
                                                        Color(0xFF0FC0C4),
                                                        RoundedCornerShape(8.dp)
                                                    ) else Modifier
                                                )
                                                .clickable {
                                                    // A tap changes only the draft; nothing is stored
                                                    // until the confirm button.
                                                    dialogSelectedRegion.value = region
                                                },
                                            horizontalArrangement = Arrangement.Center,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(
                                                text = region,
                                                fontSize = 12.sp,
                                                color = Color.White,
                                                textAlign = TextAlign.Center
                                            )
                                        }
                                    }
                                }
                                // True when the draft equals the committed region; the button is
                                // then dimmed and its tap does nothing.
                                val restoredSelected =
                                    selectedRegion.value == dialogSelectedRegion.value
                                Box(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(6.dp))
                                        .fillMaxWidth()
                                        .height(46.dp)
                                        .background(
                                            Color(if (restoredSelected) 0x1A00B6BAL else 0xFF00B6BA)
                                        )
                                        .clickable {
                                            // On confirm, the region is committed, the dialog
                                            // closed and the country's IP written under
                                            // DEBUG_SPEC_CLIENT_IP. Only after that are the model
                                            // event and the manager call run, so the key already
                                            // holds the new value when they run.
                                            if (!restoredSelected) {
                                                selectedRegion.value = dialogSelectedRegion.value
                                                showRegionDialog.value = false
                                                KeyValueStore.writeString(
                                                    "DEBUG_SPEC_CLIENT_IP",
                                                    SimulateRegionManager.getIpWithCountry(dialogSelectedRegion.value)
                                                )
                                                model.sendEvent(GamesViewEvent.SimulateRegionChangedEvent)
                                                SimulateRegionManager.handleSimulateRegionChange()
                                            }
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The label and text colour follow restoredSelected, so an
                                    // unchanged choice shows a different string from a confirmable
                                    // one.
                                    Text(
                                        text = stringResource(
                                            id = if (restoredSelected) R.string.tv_diagnose_clb_line_select else R.string.tv_diagnose_clb_line_select_confirm
                                        ),
                                        fontSize = 16.sp,
                                        color = if (restoredSelected) Color(0x33ffffff) else Color.White,
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}

@Preview
@Composable
fun AppListScenePreview() {
    // With no argument, the default parameter gives the preview its own new AppListViewModel.
    AppListScene()
}
