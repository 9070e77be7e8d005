/*
 * Renders a game detail page from the view model's UI state and sends that model an event when the
 * main button is pressed. While detail info is present, a CoordinatorLayout holds a collapsible
 * header with the cover, logo and title chips above a body with a screenshot row and an expandable
 * description. The same scroll state is passed to both the layout and the description column. Two
 * overlays are drawn above it: a top bar whose background and mini title follow
 * coordinatorState.isFullyCollapsed, and whose measured height is fed back as headerHeight, and a
 * fixed bottom bar with the action button. A loading spinner is emitted independently whenever
 * isLoading is set.
 */
package com.mitator.xspeed.base.game.detail.compose

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.mitator.xspeed.base.ext.view.compose.coordinatorlayout.CoordinatorLayout
import com.mitator.xspeed.base.ext.view.compose.coordinatorlayout.rememberCoordinatorState
import com.mitator.xspeed.base.game.detail.GameDetailResources
import com.mitator.xspeed.base.game.detail.entity.GameDetailInfo
import com.mitator.xspeed.base.game.detail.viewmodel.GameDetailEvent
import com.mitator.xspeed.base.game.detail.viewmodel.GameDetailViewModel
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import com.mitator.xspeed.utils.APKUtilsExtra
import unnamed.DensityUtils

/**
 * Screen entry point; the default argument remembers one GameDetailViewModel per call site, so a
 * caller that passes none keeps the same model across recompositions.
 */
@Composable
fun GameDetailScreenXriver(
    model: GameDetailViewModel = remember { GameDetailViewModel() }
) {
    val context = LocalContext.current
    // Collected with lifecycle awareness, so collection pauses while the lifecycle is below
    // STARTED and each new state recomposes this whole function, since its fields are read right
    // here.
    val uiState = model.uiState.collectAsStateWithLifecycle()
    val isLoadingVisible = uiState.value.isLoading
    val isArgGame: Boolean = uiState.value.isAcc
    val gameDetailInfo: GameDetailInfo? = uiState.value.gameDetailInfo
    // Backdrop colour for the whole page, built from a raw packed ARGB Long rather than a hex
    // literal.
    val surfaceColor: Color = Color(4279375390L)
    val layoutModifier: Modifier = Modifier
    // The entire page, including all remembered state below, exists only while gameDetailInfo is
    // non-null; if it turns null and back, the expand flag, layout result, scroll position and
    // header height all start over.
    if (gameDetailInfo != null) {
        val appName: String? = gameDetailInfo?.title
        val developer: String? = gameDetailInfo?.developer
        // Whether the description shows all lines (true) or is capped at 12 (false); toggled by
        // the expand/collapse row.
        val isExpandedState = remember { mutableStateOf(false) }
        // Holds the latest layout of the description text so the overflow check below can read its
        // line count; null until the first layout pass.
        val textLayoutResultState = remember { mutableStateOf<TextLayoutResult?>(null) }
        val genre: String? = gameDetailInfo?.genre
        val region: String? = gameDetailInfo?.region
        val ratingLabel: String? = gameDetailInfo?.ratingLabel
        // Cover height is derived from this width; with integer arithmetic a 1080 px screen gives
        // 1080 * 9 / 16 = 9720 / 16 = 607 px, converted to dp by the current density.
        val screenWidth = context.let { DensityUtils.getScreenWidth(it) }
        val density = LocalDensity.current
        // 封面高度：屏幕宽度的 9/16（按像素整数计算）
        val dpHeight = with(density) { (screenWidth * 9 / 16).toDp() }
        // This one scroll state is handed to CoordinatorLayout and also drives the description
        // column's verticalScroll, so both see the same offset.
        val verticalScrollState: ScrollState = rememberScrollState()
        val coordinatorState = rememberCoordinatorState()
        // Starts at 0 and is overwritten by the top bar's onSizeChanged, then passed as
        // headerHeight; the first frame therefore lays out with 0 and a second pass uses the
        // measured bar height, e.g. 48 dp at density 3 is 144 px.
        var coordinatorHeight by remember { mutableIntStateOf(0) }
        Box(
            modifier = layoutModifier
                .fillMaxSize()
                .background(color = surfaceColor),
            contentAlignment = Alignment.TopStart
        ) {
            // Header content goes in headerContent and the body in the trailing lambda;
            // coordinatorState is read later by the top bar to decide what to show when fully
            // collapsed.
            CoordinatorLayout(
                scrollState = { verticalScrollState },
                headerContent = {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The cover uses the first entry of tagList as its image model; a null or
                        // empty list yields an empty string, leaving the loading and placeholder
                        // drawables to show.
                        val tagList = gameDetailInfo?.tagList
                        val icon: String = tagList?.getOrNull(0) ?: ""
                        // Full-width cover cropped to the 16:9-derived height, so images of other
                        // aspect ratios are cut rather than letterboxed.
                        MnaGlideImage(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dpHeight),
                            model = icon,
                            loadingRes = GameDetailResources.DrawableIds.video_loading,
                            placeholderRes = GameDetailResources.DrawableIds.video_loading,
                            scale = ContentScale.Crop
                        )

                        // 在图片下面添加应用信息Row
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {

                            // 添加应用logo图片
                            MnaGlideImage(
                                modifier = Modifier
                                    .size(64.dp)
                                    .clip(RoundedCornerShape(16.dp)),
                                model = appName.orEmpty(),
                                width = 64.dp,
                                height = 64.dp,
                            )

                            // 添加12dp间距
                            HorizontalSpacer(width = 12)

                            // 右侧Column：名称行和描述文本
                            Column(
                                modifier = Modifier
                                    .weight(1f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // 第一个Row：应用名称和标签
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {

                                    // 应用名称完全靠左对齐
                                    Text(
                                        text = developer.orEmpty(), // 显示应用名称
                                        modifier = Modifier
                                            .sizeIn(maxWidth = 150.dp),
                                        fontSize = 18.sp,
                                        color = Color.White,
                                        fontWeight = FontWeight.W500,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )

                                    // 添加8dp间距
                                    HorizontalSpacer(width = 8)

                                    // Rating chip: clip comes before background so the tint
                                    // follows the 28 dp rounded shape, and padding comes after
                                    // background so the tinted area includes the padding.
                                    Text(
                                        text = ratingLabel.orEmpty(),
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(28.dp))
                                            .background(color = Color(0x33B07AFF))
                                            .padding(horizontal = 6.dp, vertical = 1.dp),
                                        fontSize = 12.sp,
                                        color = Color(0xFFE3DBFF),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )

                                }
                                VerticalSpacer(height = 4)

                                // Region line under the title row; a null region renders as an
                                // empty text that still takes its line height.
                                Text(
                                    text = region.orEmpty(),
                                    color = Color(0xFFA1AAB7),
                                    fontSize = 14.sp,
                                )
                            }
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxSize(),
                state = coordinatorState,
                headerHeight = coordinatorHeight,
            ) {
                // The 108 dp bottom padding equals the height of the bottom button bar drawn over
                // this content, so the last lines can scroll out from under it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 16.dp, bottom = 108.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 游戏介绍图片列表，左对齐，最左侧添加16dp边距
                    val gameDetailImageList = gameDetailInfo?.imageList
                    // The screenshot row and its trailing 16 dp spacer appear only for a non-empty
                    // list; items reads the list again through the smart-cast gameDetailInfo, with
                    // orEmpty as a fallback.
                    if (gameDetailImageList != null && gameDetailImageList.isNotEmpty()) {
                        LazyRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(91.dp)
                                .padding(start = 16.dp), // 最左侧添加16dp边距
                            horizontalArrangement = Arrangement.spacedBy(10.dp), // 图片间距10dp
                            content = {
                                items(gameDetailInfo.imageList.orEmpty()) { imageUrl ->
                                    MnaGlideImage(
                                        modifier = Modifier.fillMaxHeight(),
                                        model = imageUrl
                                    )
                                }
                            }
                        )
                        VerticalSpacer(height = 16)
                    }
                    // The divider is drawn whether or not the screenshot row is shown, so with no
                    // images it sits directly under the 16 dp top padding.
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFF293340),
                        thickness = 0.5.dp
                    )
                    // 游戏介绍文本
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Section heading text comes from string resources, so its wording is set
                        // there and not in this file.
                        Text(
                            text = context.getString(GameDetailResources.StringIds.game_detail_desc),
                            fontSize = 14.sp,
                            color = Color.White,
                            fontWeight = FontWeight.W500,
                        )
                        VerticalSpacer(height = 8)
                        // This column scrolls with the shared verticalScrollState, so the header's
                        // collapse and the description's scrolling move together.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(verticalScrollState),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Collapsed mode caps the text at 12 lines with an ellipsis; expanded
                            // mode lifts the cap; each layout pass stores its result through a
                            // remembered callback that keeps one lambda instance across
                            // recompositions.
                            Text(
                                text = genre.orEmpty(),
                                color = Color(0xB3FFFFFF),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400,
                                lineHeight = 18.sp,
                                maxLines = if (isExpandedState.value) Int.MAX_VALUE else 12,
                                overflow = TextOverflow.Ellipsis,
                                onTextLayout = remember {
                                    { result: TextLayoutResult -> textLayoutResultState.value = result }
                                }
                            )

                            // Collapsed, lineCount can be at most 12, so only hasVisualOverflow
                            // reveals hidden text; expanded, a 20-line text gives lineCount 20 >
                            // 12, which keeps the toggle visible so the user can collapse again,
                            // while text of 12 lines or fewer never shows it.
                            val isTextOverflow: Boolean = (textLayoutResultState.value?.lineCount ?: 0) > 12
                                    || textLayoutResultState.value?.hasVisualOverflow == true
                            // The toggle appears one frame late: on first composition the stored
                            // layout is null, the check is false, and only the recomposition
                            // caused by onTextLayout writing the state shows it.
                            if (isTextOverflow) {
                                VerticalSpacer(height = 8)
                                // The remembered click lambda flips the expand flag; since it
                                // captures the MutableState object itself, keeping one instance
                                // still reads the current value.
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier.clickable(onClick = remember {
                                        { isExpandedState.value = !isExpandedState.value }
                                    })
                                ) {
                                    // 根据展开状态显示不同的文案
                                    Text(
                                        text = context.getString(if (isExpandedState.value) GameDetailResources.StringIds.collapse_text else GameDetailResources.StringIds.expand_text),
                                        color = Color(0xFF00B6BA),
                                        fontSize = 12.sp,
                                    )
                                    // The 2 dp gap separates the label from its 12 dp arrow icon;
                                    // label and icon both switch between the expand and collapse
                                    // resources.
                                    HorizontalSpacer(width = 2)
                                    // 根据展开状态显示不同的图标
                                    Image(
                                        painter = painterResource(if (isExpandedState.value) GameDetailResources.DrawableIds.collapse_btn else GameDetailResources.DrawableIds.expand_btn),
                                        contentDescription = "",
                                        modifier = Modifier.size(12.dp),
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // 顶部栏：折叠后显示背景，并记录自身高度
            val topBarModifier = Modifier
                .background(if (coordinatorState.isFullyCollapsed) Color(0xFF181F29) else Color.Transparent)
                .onSizeChanged { coordinatorHeight = it.height }
                .height(48.dp)
                .fillMaxWidth()
            // Declared after the CoordinatorLayout inside the same Box, so it is drawn on top of
            // the header; its background turns solid only when fully collapsed and is transparent
            // otherwise.
            Box(
                modifier = topBarModifier,
                contentAlignment = Alignment.CenterStart
            ) {
                // The 48 dp back target finishes the screen only when the context is an Activity;
                // with any other context a tap does nothing.
                val backModifier = Modifier
                    .width(48.dp)
                    .height(48.dp)
                    .align(Alignment.TopStart)
                    .clickable(onClick = {
                        if (context is Activity) {
                            context.finish()
                        }
                    })
                // ContentScale.Inside keeps the back icon at its own size within the 48 dp box,
                // scaling it down only if it were larger.
                Image(
                    painter = painterResource(id = GameDetailResources.DrawableIds.game_detail_back),
                    contentDescription = "",
                    modifier = backModifier,
                    contentScale = ContentScale.Inside,
                )
                // The mini title is hidden by alpha, not by removing it, so it is always laid out
                // centred in the bar and only becomes visible once the header is fully collapsed.
                Row(
                    modifier = Modifier
                        .graphicsLayer {
                            // Alpha is either fully opaque or fully clear; there is no fade, so
                            // the title pops in at the moment of full collapse.
                            alpha = if (coordinatorState.isFullyCollapsed) 1.0f else 0.0f
                        }
                        .align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // 添加应用logo图片
                    MnaGlideImage(
                        modifier = Modifier
                            .size(24.dp)
                            .clip(RoundedCornerShape(6.dp)),
                        model = appName.orEmpty(),
                        width = 24.dp,
                        height = 24.dp,
                    )
                    HorizontalSpacer(width = 8)
                    // Same developer text as the header, but without the 150 dp width cap used
                    // there, so here only maxLines 1 and ellipsis limit it.
                    Text(
                        text = developer.orEmpty(), // 显示应用名称
                        fontSize = 18.sp,
                        color = Color.White,
                        fontWeight = FontWeight.W500,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    HorizontalSpacer(width = 8)
                    // Duplicates the header rating chip's styling so the collapsed bar matches the
                    // expanded header.
                    Text(
                        text = ratingLabel.orEmpty(),
                        modifier = Modifier
                            .clip(RoundedCornerShape(28.dp))
                            .background(color = Color(0x33B07AFF))
                            .padding(horizontal = 6.dp, vertical = 1.dp),
                        fontSize = 12.sp,
                        color = Color(0xFFE3DBFF),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // 添加底部按钮Column
            val bottomModifier = Modifier
                .fillMaxWidth()
                .height(108.dp)
                .background(color = Color(0xFF181F29))
                .padding(horizontal = 16.dp)
                .align(Alignment.BottomCenter)
            // Bottom bar is aligned to the Box's bottom and drawn last, so it covers the body; its
            // 108 dp height is matched by the body's bottom padding.
            Column(
                modifier = bottomModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The up-to-date banner shows only for a non-accelerated game whose package, taken
                // from summary, reports as installed; its layout is 6 dp, row, 6 dp, while every
                // other case uses a single 16 dp gap before the button.
                if (!isArgGame && APKUtilsExtra.isApkInstalled(context, gameDetailInfo?.summary)) {
                    VerticalSpacer(height = 6)
                    // Two 1 dp lines with weight 1 share the width left beside the label, so they
                    // stay equal in length whatever the label's width.
                    androidx.compose.foundation.layout.Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // 左侧横线，填充剩余空间
                        androidx.compose.foundation.layout.Box(
                            modifier = Modifier
                                .height(1.dp)
                                .weight(1f)
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(Color(0xFF364150), Color(0x00364150)),
                                        start = Offset(1000f, 0f),
                                        end = Offset.Zero
                                    )
                                )
                        )
                        // Equal 7 dp gaps on both sides keep the label centred between the two
                        // lines.
                        HorizontalSpacer(width = 7)
                        Text(
                            text = context.getString(GameDetailResources.StringIds.game_detail_version_up_to_date),
                            color = Color(0xFFD2D7DF),
                            fontSize = 10.sp,
                            textAlign = TextAlign.Center
                        )
                        HorizontalSpacer(width = 7)
                        // 右侧横线，填充剩余空间
                        androidx.compose.foundation.layout.Box(
                            modifier = Modifier
                                .height(1.dp)
                                .weight(1f)
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(Color(0xFF364150), Color(0x00364150)),
                                        start = Offset.Zero,
                                        end = Offset(1000f, 0f)
                                    )
                                )
                        )
                    }
                    VerticalSpacer(height = 6)
                } else {
                    VerticalSpacer(height = 16)
                }

                // clip precedes background and clickable, so both the gradient and the touch
                // ripple follow the 47 dp rounded pill shape.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .clip(RoundedCornerShape(47.dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(Color(0xFF693EFE), Color(0xFFCF42F2)),
                            )
                        )
                        .clickable(onClick = {
                            if (isArgGame) {
                                // For an accelerated game this sends startApp with summary and
                                // developer; gameDetailInfo is a checked non-null val, so the
                                // smart cast holds inside the lambda.
                                model.sendEvent(GameDetailEvent.startApp(gameDetailInfo.summary, gameDetailInfo.developer))
                            } else {
                                (context as? Activity)?.let { activity ->
                                    model.sendEvent(GameDetailEvent.StartAcc(activity, gameDetailInfo))
                                }
                            }
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The label follows the same isArgGame flag as the click handler, so the
                        // text and the event it sends stay in step.
                        Text(
                            text = context.getString(if (isArgGame) GameDetailResources.StringIds.acc_game_button_launch else GameDetailResources.StringIds.acc_game_button_start),
                            fontSize = 16.sp,
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
    // Emitted after the detail Box as a separate sibling, so while loading with data present both
    // the page and the spinner are composed, placed by whatever layout hosts this screen.
    if (isLoadingVisible) {
        val alignmentModifier = Modifier.fillMaxWidth()
        Box(modifier = alignmentModifier, contentAlignment = Alignment.Center) {
            val loadingModifier = Modifier.size(50.dp)
            CircularProgressIndicator(
                modifier = loadingModifier,
                color = Color.Gray,
                strokeWidth = 5.dp
            )
        }
    }
}
