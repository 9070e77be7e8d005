/*
 * Shows a dimmed full-screen overlay with a bottom sheet that slides up, in which the user picks
 * one AccClbInfo entry and confirms it. The sheet lists entries sorted by delay in one of three
 * layouts, chosen by isMedia and showVideoLine: a two-column grid, a vertical list, or a
 * horizontal chip row over the selected entry's lines. Tapping an entry only changes local
 * selection state (selectClbKey). The confirm button then passes the chosen entry to onItemClick
 * and reports a "select_line" event. Each row records its root position in positionClbMap, so a
 * tip popup can be placed under the chosen entry when its delay is above 100. The sheet appears
 * only after the lifecycle observer sees ON_CREATE, so the enter animation always starts from
 * hidden.
 */
package com.mitator.xspeed.base.intlmedia.compose

import android.annotation.SuppressLint
import android.net.Network
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.mitator.xspeed.acc.line.api.LineDelayCfg
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.ext.view.compose.RecommendLabel
import com.mitator.xspeed.base.ext.view.compose.getDelayTxtColor
import com.mitator.xspeed.base.intlmedia.R
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import com.mitator.xspeed.core.MnaContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccCountryLineInfo as AccClbInfo
import unnamed.DensityUtil
import unnamed.EventReporter
import unnamed.RegionNameHelper

/**
 * Font size in sp for the small texts: tips, grid names and the default size in
 * ClbDelayWithIndicator.
 */
private const val CLB_TEXT_SIZE = 12

/**
 * Wraps AccCountryLineContent in a scrim and an animated bottom sheet. Both the scrim tap and the
 * content's close action set shown to false and then call onCloseCallback right away, so the
 * caller decides whether the exit animation has time to run.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun AccCountryLineRoute(
    countryLine: List<AccClbInfo>,
    originSelectAccClbInfo: AccClbInfo,
    isMedia: Boolean = false,
    showVideoLine: Boolean = false,
    gameAppId: String? = "",
    onItemClick: ((AccClbInfo) -> Unit)? = null,
    onCloseCallback: (() -> Unit)? = null
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts false so AnimatedVisibility has a hidden-to-visible change to animate; the lifecycle
    // observer below flips it to true.
    var shown by remember {
        mutableStateOf(false)
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // 半透明遮罩，点击关闭
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f))
                .clickable {
                    shown = false
                    onCloseCallback?.invoke()
                }
        )
        // Enter and exit both fade over 400 ms and slide by the content's full height ({ it }), so
        // the sheet moves in from and out past the bottom edge.
        AnimatedVisibility(
            visible = shown,
            enter = fadeIn(animationSpec = tween(400)) + slideInVertically(initialOffsetY = { it }),
            exit = fadeOut(animationSpec = tween(400)) + slideOutVertically(targetOffsetY = { it })
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                Box {}
                // verticalScroll lets the sheet content scroll when it is taller than the screen;
                // BottomCenter keeps a short sheet pinned to the bottom.
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .verticalScroll(rememberScrollState())
                ) {
                    AccCountryLineContent(
                        countryLine,
                        originSelectAccClbInfo,
                        isMedia,
                        showVideoLine,
                        gameAppId,
                        onItemClick,
                        onCloseCallback = {
                            shown = false
                            onCloseCallback?.invoke()
                        }
                    )
                }
            }
        }
    }

    // Keyed on lifecycleOwner, so a new owner removes the old observer and registers a fresh one.
    // When an observer is added to a lifecycle already at CREATED or later, it is brought up to
    // the current state, ON_CREATE included, so shown becomes true right after the first
    // composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                shown = true
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

@Preview
@Composable
private fun AccCountryLinePreview() {
    Box {}
}

@Composable
internal fun AccCountryLineContent(
    countryLine: List<AccClbInfo>,
    originSelectAccClbInfo: AccClbInfo,
    isMedia: Boolean = false,
    showVideoLine: Boolean = false,
    gameAppId: String? = "",
    onItemClick: ((AccClbInfo) -> Unit)? = null,
    onCloseCallback: (() -> Unit)? = null
) {
    // Local copy of the entries. The selection handler replaces it with a new deep-copied list,
    // and that new reference is what makes readers of this state recompose.
    var countryClbList by remember {
        mutableStateOf(countryLine)
    }
    // Key of the highlighted entry. It starts from the originally selected entry, which may be
    // null. Clicks store clbKey ?: "", so a null key from a click becomes the empty string.
    var selectClbKey by remember {
        mutableStateOf(originSelectAccClbInfo.clbKey)
    }
    // Controls the tip popup shown under the selected entry. The popup block at the end of this
    // function reads it; onClbItemClick sets it, and it is cleared on dismiss or after 3 seconds.
    var shown by remember {
        mutableStateOf(false)
    }
    // Root-relative position of each row, keyed by clbKey ?: "". Entries with a null key share one
    // slot, so the last one laid out wins.
    val positionClbMap = remember {
        mutableStateMapOf<String, Offset>()
    }
    // Gradient start and end colors, shared by the selected-row background, the unselected-row
    // border and the confirm button.
    val colors = Pair(
        colorResource(R.color.diagnose_gradient_start_color),
        colorResource(R.color.diagnose_gradient_end_color)
    )
    // Delay per clbKey, filled by the polling loop below while fd is positive.
    val clbDelayMap = remember {
        mutableStateMapOf<String, Int>()
    }
    // Plain locals rather than remembered state, so every recomposition starts them again at 0, 0
    // and null; the effect and onDispose below close over the values from the first composition.
    var fd = 0
    var viceFd = 0
    var viceNetwork: Network? = null
    // Runs once for the life of this composable (key Unit) and is cancelled when it leaves
    // composition. That cancellation is what ends the isActive loop.
    LaunchedEffect(key1 = Unit) {
        withContext(Dispatchers.IO) {
            if (viceNetwork == null) {
                viceFd = -1
            }
        }
        // 逐个探测 CLB，每轮间隔 3 秒
        while (isActive) {
            // The inner copy runs only when fd is positive. Otherwise each pass just waits 3
            // seconds. toList() takes a snapshot, so replacing countryClbList mid-pass does not
            // affect the pass already in progress.
            if (fd > 0) {
                for ((index, line) in countryClbList.toList().withIndex()) {
                    if (!isActive) {
                        break
                    }
                    withContext(Dispatchers.IO) {
                        clbDelayMap[line.clbKey ?: ""] = line.delay
                    }
                }
            }
            delay(3000)
        }
    }

    // On leaving composition, resets the captured locals to their starting values.
    DisposableEffect(Unit) {
        onDispose {
            fd = 0
            viceFd = 0
            viceNetwork = null
        }
    }

    // Selection handler shared by all three layouts; callers skip it when the tapped row is
    // already selected. Example: tapping an entry with delay 150 selects it and sets shown, so the
    // tip popup appears; an entry with delay 80 is selected without a tip.
    val onClbItemClick: (AccClbInfo) -> Unit = { clbInfo ->
        selectClbKey = clbInfo.clbKey ?: ""
        countryClbList = deepCopyClbList(countryClbList)
        if (clbInfo.delay > 100) {
            shown = true
        }
    }

    // Local function, so it reads the current selectClbKey and countryClbList at click time. If no
    // entry matches the key, it does nothing: no callback and no report.
    fun onConfirmClick() {
        val selectClb = countryClbList.find { it.clbKey == selectClbKey }
        selectClb?.let {
            onItemClick?.invoke(it)
            // Payload for the "select_line" event. The line fields are sent empty, and
            // is_recommend_clb is the string "1" or "0", not a boolean.
            val jsonObject = JSONObject()
            jsonObject.put("game_appid", gameAppId)
            jsonObject.put("line_id", "")
            jsonObject.put("line_name", "")
            jsonObject.put("is_smart_line", "")
            jsonObject.put("previous_line_id", "")
            jsonObject.put("previous_clb_id", originSelectAccClbInfo.clbKey ?: "")
            jsonObject.put("clb_id", it.clbKey ?: "")
            jsonObject.put("clb_name", AccLineParserHelper.getLineName(it.clbName ?: ""))
            jsonObject.put(
                "is_recommend_clb",
                if (it.isRecommend) {
                    "1"
                } else "0"
            )
            EventReporter.report(
                "select_line",
                jsonObject.toString(),
                ""
            )
        }
    }

    val context = LocalContext.current
    Box {
        Column(
            modifier = Modifier
                .background(Color(0xFF141D26))
                .padding(start = 16.dp, top = 10.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Column {
                    // The title uses the line wording only when both isMedia and showVideoLine are
                    // true; every other combination uses the CLB wording.
                    Text(
                        text = context.getString(
                            if (isMedia && showVideoLine) {
                                R.string.plz_choose_line
                            } else {
                                R.string.plz_choose_clb
                            }
                        ),
                        color = Color.White,
                        fontSize = 16.sp
                    )
                    // The acceleration tip row is the exact complement of the line-title case, so
                    // the tip and the line wording never appear together.
                    if (!isMedia || !showVideoLine) {
                        Spacer(modifier = Modifier.weight(1f))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = context.getString(R.string.clb_acc_tips),
                                modifier = Modifier.widthIn(max = 250.dp),
                                color = Color(0xFF35EBEF),
                                fontSize = CLB_TEXT_SIZE.sp
                            )
                            HorizontalSpacer(4)
                            Image(
                                painter = painterResource(R.drawable.acc_effect_up),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(6.dp)
                                    .height(10.dp)
                            )
                        }
                    }
                }

                // The weighted spacer takes the leftover width and pushes the 48dp close icon to
                // the far end of the header row.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(id = R.drawable.ic_close_acc_country_line_dialog),
                    contentDescription = "",
                    modifier = Modifier
                        .size(48.dp)
                        .clickable {
                            onCloseCallback?.invoke()
                        },
                    contentScale = ContentScale.Inside
                )

            }


            // Grid layout: media mode without video lines shows entries in two fixed columns
            // inside a 250dp-tall scrollable area.
            if (isMedia && !showVideoLine) {
                Column(
                    modifier = Modifier.padding(end = 16.dp)
                ) {
                    VerticalSpacer(6)

                    // Ascending delay, so the fastest entry is first; Kotlin's sortedBy is stable,
                    // so entries with equal delay keep their input order.
                    val allList = countryClbList.sortedBy { it.delay }
                    LazyVerticalGrid(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(250.dp),
                        verticalArrangement = Arrangement.spacedBy(11.dp),
                        horizontalArrangement = Arrangement.spacedBy(11.dp),
                        columns = GridCells.Fixed(2)
                    ) {
                        items(allList.size) { index ->
                            val item = allList[index]
                            val select = item.clbKey == selectClbKey
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .then(
                                        clbSelectModifier(
                                            select,
                                            true,
                                            colors
                                        )
                                    )
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .padding(vertical = 8.5.dp)
                                    .onGloballyPositioned {
                                        // Records the row's position on every layout pass, so the
                                        // popup follows the row after scrolling or re-layout.
                                        positionClbMap[item.clbKey ?: ""] = it.positionInRoot()
                                    }
                                    .clickable {
                                        // Tapping the row that is already selected is ignored, so
                                        // neither the list copy nor the tip is triggered again.
                                        if (item.clbKey != selectClbKey) {
                                            onClbItemClick(item)
                                        }
                                    },
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Text(
                                    text = AccLineParserHelper.getLineName(item.clbName ?: ""),
                                    modifier = Modifier.padding(end = 6.dp),
                                    color = Color(if (select) 0xFFFFFFFF else 0xFFD2D5DA),
                                    fontSize = CLB_TEXT_SIZE.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )

                                Image(
                                    painter = painterResource(id = R.drawable.ic_acc_contry_line_green),
                                    contentDescription = "",
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                        }

                    }

                    VerticalSpacer(16)
                    // The first argument is true while the selection still equals the original
                    // entry. In that case the button is dimmed and ignores clicks, so confirming
                    // requires picking a different entry.
                    ClbConfirmButton(
                        originSelectAccClbInfo.clbKey == selectClbKey,
                        colors,
                        onConfirmClick = { onConfirmClick() }
                    )

                    VerticalSpacer(40)
                }
            } else if (isMedia && showVideoLine) {
                Column(
                    modifier = Modifier.padding(end = 16.dp)
                ) {
                    VerticalSpacer(6)

                    // XRiver 模式下按 CLB 延迟与线路最小延迟之和排序
                    var allList = if (MnaContext.isXriverMode()) {
                        // Example: entry A with delay 40 and line minimum 60 sorts as 100, entry B
                        // with delay 70 and minimum 10 sorts as 80, so B comes before A even
                        // though its own delay is higher.
                        countryClbList.sortedBy { it.delay + LineDelayCfg.getMinDelayByClbKey(it.clbKey ?: "") }
                    } else countryClbList.sortedBy { it.delay }

                    // The list grows with its content up to 400dp and then scrolls.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .sizeIn(maxHeight = 400.dp),
                        verticalArrangement = Arrangement.spacedBy(11.dp)
                    ) {
                        items(allList.size) { index ->
                            val item = allList[index]
                            val select = item.clbKey == selectClbKey
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .wrapContentSize()
                                    .then(
                                        clbSelectModifier(
                                            select,
                                            true,
                                            colors
                                        )
                                    )
                                    .padding(vertical = 8.5.dp)
                                    .onGloballyPositioned {
                                        positionClbMap[item.clbKey ?: ""] = it.positionInRoot()
                                    }
                                    .clickable {
                                        if (item.clbKey != selectClbKey) {
                                            onClbItemClick(item)
                                        }
                                    },
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                // Both item composables emit straight into this Row through the
                                // passed RowScope, so their weighted children share the Row's
                                // width.
                                if (MnaContext.isXriverMode()) {
                                    ClbLineItemContentXriver(
                                        this,
                                        item.clbKey ?: "",
                                        item.clbIcon ?: "",
                                        item.clbName ?: "",
                                        item.isRecommend,
                                        item.delay,
                                        select
                                    )
                                } else {
                                    ClbLineItemContent(
                                        this,
                                        item.clbKey ?: "",
                                        item.clbIcon ?: "",
                                        item.clbName ?: "",
                                        item.delay,
                                        select
                                    )
                                }
                            }
                        }

                    }

                    VerticalSpacer(16)
                    ClbConfirmButton(
                        originSelectAccClbInfo.clbKey == selectClbKey,
                        colors,
                        onConfirmClick = { onConfirmClick() }
                    )

                    VerticalSpacer(40)
                }
            } else {
                Column(
                    modifier = Modifier.padding(end = 16.dp)
                ) {
                    // Default layout for non-media use: a horizontal chip row of entries, then a
                    // list of the lines that belong to the selected entry.
                    var allList = countryClbList.sortedBy { it.delay }
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp)
                    ) {
                        items(allList.size) {
                            val item = allList[it]
                            val select = item.clbKey == selectClbKey
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .padding(end = 11.dp)
                                    .then(
                                        clbSelectModifier(
                                            select,
                                            false,
                                            colors
                                        )
                                    )
                                    .padding(vertical = 8.5.dp)
                                    .onGloballyPositioned { coordinates ->
                                        positionClbMap[item.clbKey ?: ""] = coordinates.positionInRoot()
                                    }
                                    .clickable {
                                        if (item.clbKey != selectClbKey) {
                                            onClbItemClick(item)
                                        }
                                    }
                            ) {
                                Text(
                                    text = AccLineParserHelper.getLineName(item.clbName ?: ""),
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    maxLines = 1,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }

                    // This list is rebuilt from the current selection each time it is composed, so
                    // selecting another chip above replaces its rows.
                    LazyColumn(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .fillMaxWidth()
                            .sizeIn(maxHeight = 400.dp)
                            .background(
                                color = Color(0xFF222A35),
                            ),
                    ) {
                        // Row model for the list below. When isClbLine is true, the row stands for
                        // the selected entry itself; its name is then taken from the selection,
                        // and no icon or lineName is stored.
                        class LineItem(
                            val isClbLine: Boolean,
                            val delay: Int,
                            val iconUrl: String? = null,
                            val lineName: String? = null
                        )

                        // No selection match (for example, an original key that is not in the
                        // list) leaves lineItems empty, so the list shows no rows.
                        val selectClb = countryClbList.find { it.clbKey == selectClbKey }
                        val minDelay = LineDelayCfg.getMinDelayByClbKey(selectClb?.clbKey ?: "")
                        val lineItems = ArrayList<LineItem>()
                        // The entry's own row is added only when video lines are enabled, and its
                        // delay is the minimum line delay for its key.
                        if (showVideoLine && selectClb != null) {
                            lineItems.add(LineItem(true, minDelay))
                        }
                        // A null lineList adds nothing. Each line's null delay becomes 0, and
                        // ClbDelayWithIndicator renders 0 as "--".
                        selectClb?.lineList?.forEach { line ->
                            // 跳过与所选 CLB 相同的线路
                            if (selectClb.clbKey != line.clbKey) {
                                lineItems.add(
                                    LineItem(
                                        false,
                                        line.lineDelay ?: 0,
                                        line.lineIcon ?: "",
                                        AccLineParserHelper.getLineName(line.lineName ?: "")
                                    )
                                )
                            }
                        }
                        // Ascending sort, so lines with unknown (0) delay are listed before any
                        // measured ones.
                        val sortedLines = lineItems.sortedBy { it.delay }
                        items(sortedLines.size) { index ->
                            val lineItem = sortedLines[index]
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(44.dp)
                                    .padding(horizontal = 11.dp)
                            ) {
                                // The icon and its 2dp gap are skipped when the URL is null or
                                // empty; the entry row always has a null URL and so never gets an
                                // icon.
                                if (!lineItem.iconUrl.isNullOrEmpty()) {
                                    MnaGlideImage(Modifier.size(18.dp), lineItem.iconUrl)
                                    HorizontalSpacer(2)
                                }
                                Text(
                                    text = if (lineItem.isClbLine) {
                                        AccLineParserHelper.getLineName(selectClb?.clbName ?: "")
                                    } else lineItem.lineName ?: "",
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                Spacer(modifier = Modifier.weight(1f))
                                // Passes false for select, so these rows always use the
                                // delay-based text color and the untinted signal icon.
                                ClbDelayWithIndicator(lineItem.delay, false)
                            }
                        }
                    }

                    VerticalSpacer(16)
                    ClbConfirmButton(
                        originSelectAccClbInfo.clbKey == selectClbKey,
                        colors,
                        onConfirmClick = { onConfirmClick() }
                    )

                    VerticalSpacer(40)
                }
            }

        }

        // The tip appears only once the selected row has reported a position. If it has not yet
        // been laid out, shown stays true and the popup appears on a later composition that finds
        // the offset.
        if (shown) {
            // The auto-hide effect below is keyed on this offset, so selecting a different row
            // while the tip is up restarts the 3-second timer.
            val offset = positionClbMap[selectClbKey]
            if (offset != null) {
                // With media video lines, the popup is centered horizontally and only moved down;
                // in the other layouts it is anchored at the start and shifted by the row's x
                // position too.
                val popupAlignment = if (isMedia && showVideoLine) Alignment.TopCenter else Alignment.TopStart
                val popupOffset = if (isMedia && showVideoLine) {
                    IntOffset(0, offset.y.toInt() + DensityUtil.dp2px(context, 30f))
                } else {
                    // Example: a row at (200, 500) px with dp2px giving 150 for 50f and 120 for
                    // 40f, outside media, gives an offset of (50, 620): 150 px left of the row and
                    // 120 px below it.
                    IntOffset(
                        offset.x.toInt() - DensityUtil.dp2px(context, if (isMedia) 16f else 50f),
                        if (isMedia) {
                            offset.y.toInt() + DensityUtil.dp2px(context, 30f)
                        } else {
                            offset.y.toInt() + DensityUtil.dp2px(context, 40f)
                        }
                    )
                }
                Popup(
                    alignment = popupAlignment,
                    offset = popupOffset,
                    onDismissRequest = { shown = false }
                ) {
                    Text(
                        text = stringResource(R.string.clb_acc_tips),
                        modifier = Modifier
                            .background(Color(0xFF222A35), RoundedCornerShape(8.dp))
                            .padding(8.dp),
                        color = Color.White,
                        fontSize = CLB_TEXT_SIZE.sp
                    )
                }
                // 提示 3 秒后自动隐藏
                LaunchedEffect(offset) {
                    delay(3000)
                    shown = false
                }
            }
        }
    }

}

/**
 * Full-width gradient button. Here select means "unchanged from the original". In that state each
 * gradient color drops to 20% alpha, the label switches to the already-selected text in faint
 * white, and clicks do nothing.
 */
@Composable
private fun ClbConfirmButton(
    select: Boolean,
    rowColors: Pair<Color, Color>,
    onConfirmClick: () -> Unit
) {
    // Pair.toList() keeps the order first, then second, so the gradient runs from the start color
    // to the end color.
    val colors = rowColors.toList().map {
        if (select) it.copy(alpha = 0.2f) else it
    }
    Box(
        modifier = Modifier
            .clip(
                RoundedCornerShape(dimensionResource(R.dimen.common_btn_gradient_corners_radius))
            )
            .fillMaxWidth()
            .height(46.dp)
            .background(
                brush = Brush.horizontalGradient(
                    colors = colors
                )
            )
            .clickable {
                if (!select) {
                    onConfirmClick()
                }
            }, contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(
                if (select) {
                    R.string.tv_diagnose_clb_line_select
                } else {
                    R.string.tv_diagnose_clb_line_select_confirm
                }
            ),
            color = if (!select) {
                Color(0xFFFFFFFF)
            } else {
                Color(0x33FFFFFF)
            }, fontSize = 16.sp
        )
    }
}

/**
 * Renders the delay text and, for positive delays, a colored signal icon. It is called inside a
 * Row, so the two children sit side by side. Zero or negative delays show "--" and no icon.
 */
@Composable
internal fun ClbDelayWithIndicator(
    delay: Int,
    select: Boolean,
    fontSize: TextUnit = CLB_TEXT_SIZE.sp
) {
    // 延迟文本
    Text(
        text = if (delay > 0) "${delay}ms" else "--",
        color = if (select) Color(0xFFFFFFFF) else getDelayTxtColor(delay),
        fontSize = fontSize,
        fontWeight = FontWeight.Bold
    )
    // Thresholds: below 100 is green, 100 to 199 is yellow, and 200 or more is red. For example,
    // 150 shows the yellow icon. When selected, the icon is tinted white, whatever the band.
    if (delay > 0) {
        HorizontalSpacer(4)
        // 信号指示器
        Image(
            painter = painterResource(
                id = when {
                    delay < 100 -> R.drawable.ic_acc_contry_line_green
                    delay < 200 -> R.drawable.ic_acc_contry_line_yellow
                    else -> R.drawable.ic_acc_contry_line_red
                }
            ),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            contentScale = ContentScale.Inside,
            colorFilter = if (select) ColorFilter.tint(Color(0xFFFFFFFF)) else null
        )
    }
}

/**
 * Row content for a non-Xriver line entry: a scrolling name-and-delay strip, then the total. The
 * total adds the entry's delay to the minimum line delay for its key. Example: 30 + 45 gives
 * "75ms" with a green icon.
 */
@Composable
internal fun ClbLineItemContent(
    scope: RowScope,
    key: String,
    iconUrl: String,
    clbName: String,
    delay: Int,
    isSelected: Boolean
) {
    val lineDelay = LineDelayCfg.getMinDelayByClbKey(key)
    val totalDelay = delay + lineDelay
    var delaySize = 10.sp
    // Progress goes linearly from 0 to 1 every 5 seconds and then jumps back to 0, so the marquee
    // restarts from the start each cycle.
    val marqueeProgress by rememberInfiniteTransition(label = "clbMarquee").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(5000, easing = LinearEasing)
        ),
        label = "clbMarqueeProgress"
    )
    Box(
        modifier = with(scope) { Modifier.weight(1f) }.clipToBounds(),
        contentAlignment = Alignment.CenterStart
    ) {
        // SubcomposeLayout lets the strip be measured before it is placed, so the scroll distance
        // can be worked out from its real width.
        SubcomposeLayout { constraints ->
            val contentPlaceable = subcompose("scrollContent") {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    MnaGlideImage(Modifier.size(18.dp), iconUrl)
                    HorizontalSpacer(2)
                    Text(
                        text = AccLineParserHelper.getLineName(clbName),
                        color = Color(0xFFFFFFFF),
                        fontSize = delaySize,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                    Text(
                        text = " \u2013 ",
                        color = Color(0xFFFFFFFF),
                        fontSize = delaySize,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "${delay}ms",
                        color = if (isSelected) Color(0xFFFFFFFF) else getDelayTxtColor(delay),
                        fontSize = delaySize,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = " \u2013 ",
                        color = Color(0xFFFFFFFF),
                        fontSize = delaySize,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "${lineDelay}ms",
                        color = if (isSelected) Color(0xFFFFFFFF) else getDelayTxtColor(lineDelay),
                        fontSize = delaySize,
                        fontWeight = FontWeight.Bold
                    )
                }
            }.first().measure(Constraints())
            // The content is measured with unbounded Constraints(), so its width is its natural
            // width. That width is compared with the width that the weighted, clipped Box allows.
            val maxWidth = constraints.maxWidth
            val contentWidth = contentPlaceable.width
            val isOverflow = contentWidth > maxWidth
            // The layout takes the available width, not the content width; clipToBounds on the Box
            // hides whatever is shifted outside it.
            layout(maxWidth, contentPlaceable.height) {
                // 内容超出可用宽度时水平滚动显示
                val offsetX = if (isOverflow) {
                    -((contentWidth - maxWidth) * marqueeProgress).toInt()
                } else 0
                // Example: content 300 px wide in a 200 px slot moves from offset 0 to -100 px
                // over each cycle; content that fits stays at 0.
                contentPlaceable.placeRelative(offsetX, 0)
            }
        }
    }
    // These children follow the weighted Box in the caller's Row, so the total label and its
    // indicator keep their natural width at the end.
    HorizontalSpacer(4)
    // 总延迟文本
    Text(
        text = "${stringResource(R.string.acc_media_line_total)}:",
        color = Color(0xFFFFFFFF),
        fontSize = delaySize,
        fontWeight = FontWeight.Bold,
    )
    // 延迟值和指示器
    ClbDelayWithIndicator(totalDelay, isSelected, delaySize)

}


/**
 * Xriver row content, emitted straight into the caller's Row: own label, the entry's delay, the
 * entry icon and name, the minimum line delay, and the region. A weighted spacer then pushes the
 * summed total to the end.
 */
@Composable
internal fun ClbLineItemContentXriver(
    scope: RowScope,
    clbKey: String,
    iconUrl: String,
    clbName: String,
    isRecommended: Boolean,
    lineDelay: Int,
    isSelected: Boolean // 是否选中
) {
    // The total is the entry delay plus the minimum line delay. For example, 40 + 60 shows "100ms"
    // with the yellow icon, since 100 is not below 100.
    val minDelay = LineDelayCfg.getMinDelayByClbKey(clbKey)
    val maxDelay = lineDelay + minDelay

    var delaySize = 10.sp

    Text(
        text = stringResource(R.string.acc_media_line_me),
        color = Color(0xFFFFFFFF),
        fontSize = delaySize,
        fontWeight = FontWeight.Bold
    )
    Text(
        text = " \u2013 ",
        color = Color(0xFFFFFFFF),
        fontSize = delaySize,
        fontWeight = FontWeight.Bold
    )
    Text(
        text = "${lineDelay}ms",
        color = if (isSelected) Color(0xFFFFFFFF) else getDelayTxtColor(lineDelay),
        fontSize = delaySize,
        fontWeight = FontWeight.Bold
    )
    Text(
        text = " \u2013 ",
        color = Color(0xFFFFFFFF),
        fontSize = delaySize,
        fontWeight = FontWeight.Bold
    )

    MnaGlideImage(Modifier.size(18.dp), iconUrl)
    HorizontalSpacer(2)

    Text(
        text = AccLineParserHelper.getLineName(clbName),
        color = Color(0xFFFFFFFF),
        fontSize = delaySize,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
    Text(
        text = " \u2013 ",
        color = Color(0xFFFFFFFF),
        fontSize = delaySize,
        fontWeight = FontWeight.Bold
    )

    Text(
        text = "${minDelay}ms",
        color = if (isSelected) Color(0xFFFFFFFF) else getDelayTxtColor(minDelay),
        fontSize = delaySize,
        fontWeight = FontWeight.Bold
    )
    Text(
        text = " \u2013 ",
        color = Color(0xFFFFFFFF),
        fontSize = delaySize,
        fontWeight = FontWeight.Bold
    )
    Image(
        painter = painterResource(id = R.drawable.line_cn_icon),
        contentDescription = "",
        modifier = Modifier.size(18.dp)
    )
    HorizontalSpacer(2)

    Text(
        text = RegionNameHelper.getRegionName(),
        color = Color(0xFFFFFFFF),
        fontSize = delaySize,
        fontWeight = FontWeight.Bold
    )
    HorizontalSpacer(4)

    if (isRecommended) RecommendLabel(Modifier)
    // Uses the caller's RowScope for weight, because this function is not itself a RowScope
    // extension; without the scope the spacer could not fill the gap.
    Spacer(modifier = with(scope) { Modifier.weight(1f) })
    Text(
        text = "${stringResource(R.string.acc_media_line_total)}:",
        color = Color(0xFFFFFFFF),
        fontSize = delaySize,
        fontWeight = FontWeight.Bold
    )
    // 延迟和信号指示器
    ClbDelayWithIndicator(maxDelay, isSelected, delaySize)
}

/**
 * Row background shared by all three layouts. Clipping comes first, so both backgrounds are drawn
 * in the rounded shape. The padding comes last, so it sits inside the background and border.
 */
@Composable
internal fun clbSelectModifier(
    select: Boolean,
    showBorder: Boolean,
    rowColors: Pair<Color, Color>
): Modifier {
    return Modifier
        .clip(
            RoundedCornerShape(dimensionResource(R.dimen.clb_select_bg_corners_radius))
        )
        .then(
            if (select) {
                Modifier.background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            rowColors.first,
                            rowColors.second
                        )
                    )
                )
            } else {
                Modifier.background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFF222A35),
                            Color(0xFF222A35)
                        )
                    )
                )
            }
        )
        .then(
            if (showBorder && !select) {
                // The gradient border is drawn only when showBorder is true and the row is
                // unselected; the horizontal chip row passes false and never gets a border.
                Modifier.border(
                    1.dp,
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            rowColors.first,
                            rowColors.second
                        )
                    ),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.clb_select_bg_corners_radius))
                )
            } else {
                Modifier
            }
        )
        .padding(
            horizontal = dimensionResource(R.dimen.clb_select_bg_horizontal_padding),
        )
}

/**
 * Builds new AccClbInfo objects by copying the listed fields, with a new LineItem for each line.
 * The result has a different list reference from the source, so assigning it to state triggers
 * recomposition.
 */
private fun deepCopyClbList(source: List<AccClbInfo>): List<AccClbInfo> {
    return source.map { original ->
        AccClbInfo().apply {
            clbKey = original.clbKey
            clbId = original.clbId
            clbName = original.clbName
            clbIcon = original.clbIcon
            delay = original.delay
            isRecommend = original.isRecommend
            clbDesc = original.clbDesc
            clbExtra = original.clbExtra
            noAccSpeedIp = original.noAccSpeedIp
            noAccSpeedPort = original.noAccSpeedPort
            // A null lineList stays null; a non-null one is copied item by item, so the copy's
            // line objects are separate from the source's.
            lineList = original.lineList?.map { sInfo ->
                AccClbInfo.LineItem().apply {
                    lineType = sInfo.lineType
                    lineId = sInfo.lineId
                    clbKey = sInfo.clbKey
                    lineName = sInfo.lineName
                    lineIcon = sInfo.lineIcon
                    lineDelay = sInfo.lineDelay
                    lineArea = sInfo.lineArea
                    lineDesc = sInfo.lineDesc
                }
            }
        }
    }
}
