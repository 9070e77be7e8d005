/*
 * Renders a game detail page from the ui state of GameDetailViewModel. A dark full-screen Box
 * stacks a CoordinatorLayout holding the collapsible header and the body, then a 48dp top bar,
 * then a 108dp bottom action bar; a loading spinner is emitted separately. The page itself is
 * built only when gameDetailInfo is non-null, and every label falls back to an empty string when
 * its field is null. The top bar's measured height is fed back to the layout as the header height,
 * and coordinatorState's collapsed flag switches the bar's background and compact title. Taps on
 * the main button send GameDetailEvent values to the view model, and isAcc decides which event is
 * sent.
 */
package com.mitator.xspeed.base.game.detail.compose

import android.app.Activity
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import com.mitator.xspeed.base.game.detail.viewmodel.GameDetailEvent
import com.mitator.xspeed.base.game.detail.viewmodel.GameDetailViewModel
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import com.mitator.xspeed.utils.APKUtilsExtra

import unnamed.DensityUtils

/**
 * isLoading, isAcc and gameDetailInfo are all read from the same uiState value, so within one
 * composition they describe the same moment.
 */
@Composable
fun GameDetailScreen(model: GameDetailViewModel = GameDetailViewModel()) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so a
    // state emitted in the background appears once the screen is visible again.
    val state by model.uiState.collectAsStateWithLifecycle()
    val isLoading = state.isLoading
    val isAcc = state.isAcc
    val gameDetail = state.gameDetailInfo
    // When the detail is null, only the optional spinner below can appear: loading with no data
    // shows the spinner alone, and with neither the screen stays empty.
    if (gameDetail != null) {
        // Whether the description shows all its lines; it survives recomposition but resets if
        // this branch leaves composition, for example when gameDetailInfo turns null and back.
        var isExpanded by remember{ mutableStateOf(false) }
        // Holds the description's latest TextLayoutResult, written from onTextLayout, so the
        // toggle below can tell from the measured layout whether the text was cut.
        val currentTextResult: MutableState<TextLayoutResult?> = remember {
            mutableStateOf(null)
        }
        // Cover height is 9/16 of the screen width in pixels, converted to dp, giving a 16:9
        // cover: a 1080-pixel-wide screen yields about 607 pixels of height whatever the density.
        val coverHeight = with(LocalDensity.current) {
            (DensityUtils.getScreenWidth(context) * 9 / 16).toDp()
        }
        // The same ScrollState is handed to CoordinatorLayout and attached to the description
        // column, so both work from one scroll position.
        val scrollState = androidx.compose.foundation.rememberScrollState()
        val coordinatorState = rememberCoordinatorState()
        // Collapsed line limit for the description, and also the threshold the toggle compares the
        // measured line count against.
        val maxLines = 12
        // Starts at 0 and is set in pixels from the top bar's onSizeChanged. The first frame
        // therefore passes 0 to CoordinatorLayout, and a recomposition follows with the bar's real
        // 48dp height in pixels.
        var headerHeight by remember{ mutableIntStateOf(0)}
        // Children of this Box paint in order, so the top bar and bottom bar emitted after
        // CoordinatorLayout sit over the scrolling content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF12161E)),
            contentAlignment = Alignment.TopStart
        ) {
            // Receives the shared ScrollState through a lambda, the header as headerContent and
            // the measured top bar height; the trailing lambda is the body below the header.
            CoordinatorLayout(
                scrollState = {
                    scrollState
                },
                headerContent = {
                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The cover loads the first entry of tagList. A null or empty list gives
                        // an empty-string model, so the image is left to its loading and
                        // placeholder drawables.
                        MnaGlideImage(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(coverHeight),
                            model = gameDetail.tagList?.getOrNull(0) ?: "",
                            loadingRes = GameDetailResources.DrawableIds.video_loading,
                            placeholderRes = GameDetailResources.DrawableIds.video_loading,
                            scale = ContentScale.Crop
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The icon's image model is gameDetail.title, drawn as a 64dp square.
                            // clip comes after size, so the 16dp rounding applies to that square.
                            MnaGlideImage(
                                modifier = Modifier
                                    .size(64.dp)
                                    .clip(RoundedCornerShape(16.dp)),
                                model = gameDetail.title ?: "",
                                width = 64.dp,
                                height = 64.dp,
                            )
                            HorizontalSpacer(12)
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    // The name from developer is capped at 150dp and one line, so
                                    // a long value ends in an ellipsis and leaves room for the
                                    // label beside it.
                                    Text(
                                        text = gameDetail.developer ?: "",
                                        modifier = Modifier.sizeIn(maxWidth = 150.dp),
                                        color = Color(0xFFFFFFFF),
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Medium,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                    HorizontalSpacer(8)
                                    // Label pill: clip, then background, then padding, so the tint
                                    // fills the rounded shape and the 6dp by 1dp padding sits
                                    // inside it. The alpha byte 0x26 makes the fill about 15%
                                    // opaque in the text colour.
                                    Text(
                                        text = gameDetail.ratingLabel ?: "",
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(3.dp))
                                            .background(Color(0x2600B6BA))
                                            .padding(horizontal = 6.dp, vertical = 1.dp),
                                        color = Color(0xFF00B6BA),
                                        fontSize = 12.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                                VerticalSpacer(4)
                                Text(
                                    text = gameDetail.region ?: "",
                                    color = Color(0xFFA1AAB7),
                                    fontSize = 14.sp,
                                )
                            }
                        }
                    }
                },
                modifier = Modifier.fillMaxSize(),
                state = coordinatorState,
                headerHeight = headerHeight
            ) {
                // The 108dp bottom padding equals the height of the action bar drawn over this
                // area, so the end of the content can scroll clear of it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 16.dp, bottom = 108.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The screenshot strip and its trailing spacer appear only for a non-empty
                    // imageList, and the !! uses below rely on this check in the same composition.
                    if (!gameDetail.imageList.isNullOrEmpty()) {
                        LazyRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(91.dp)
                                .padding(start = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // Items are identified by position only; each is a 160 by 90dp cropped
                            // image inside the 91dp-high row.
                            items(gameDetail.imageList!!.size) { index ->
                                MnaGlideImage(
                                    modifier = Modifier
                                        .size(width = 160.dp, height = 90.dp),
                                    model = gameDetail.imageList!![index],
                                    loadingRes = GameDetailResources.DrawableIds.video_loading,
                                    placeholderRes = GameDetailResources.DrawableIds.video_loading,
                                    scale = ContentScale.Crop
                                )
                            }
                        }
                        VerticalSpacer(16)
                    }
                    // Hairline separator above the description block, drawn whether or not
                    // screenshots are shown.
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFF293340),
                        thickness = 0.5.dp
                    )
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = context.getString(GameDetailResources.StringIds.game_detail_desc),
                            color = Color(0xFFFFFFFF),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                        VerticalSpacer(8)
                        // Only this inner column carries verticalScroll with the shared
                        // ScrollState. The description and its toggle scroll, while the heading
                        // and spacer above stay in place.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(scrollState),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The description text comes from genre. maxLines switches between 12
                            // and Int.MAX_VALUE on isExpanded, and each layout pass stores its
                            // result for the toggle check.
                            Text(
                                text = gameDetail.genre ?: "",
                                color = Color(0xFFA1AAB7),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = if (isExpanded) Int.MAX_VALUE else maxLines,
                                onTextLayout = {
                                    currentTextResult.value = it
                                }
                            )
                            // This is zero before the first layout, so the toggle stays hidden
                            // until the text has been measured once.
                            val lineCount = currentTextResult.value?.lineCount ?: 0
                            // While collapsed, lineCount cannot exceed 12, so hasVisualOverflow is
                            // what reveals the toggle; while expanded, the full count keeps it. A
                            // 20-line text shows 12 lines with the toggle, then 20 lines with the
                            // toggle still shown. A text of exactly 12 lines never gets one.
                            if (lineCount > maxLines || currentTextResult.value?.hasVisualOverflow == true) {
                                VerticalSpacer(8)
                                // The whole row is the tap target. Flipping isExpanded changes
                                // maxLines above, which lays the text out again and refreshes
                                // currentTextResult.
                                Row(
                                    modifier = Modifier.clickable { isExpanded = !isExpanded },
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    Text(
                                        text = context.getString(if (isExpanded) GameDetailResources.StringIds.collapse_text else GameDetailResources.StringIds.expand_text),
                                        color = Color(0xFF00B6BA),
                                        fontSize = 12.sp,
                                    )
                                    HorizontalSpacer(2)
                                    Image(
                                        painter = painterResource(id = if (isExpanded) GameDetailResources.DrawableIds.collapse_btn else GameDetailResources.DrawableIds.expand_btn),
                                        contentDescription = "",
                                        modifier = Modifier.size(
                                            12.dp
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Top bar. onSizeChanged comes before height(48.dp), so it reports the size after that
            // height is applied, and this value becomes headerHeight. The background is opaque
            // only once the coordinator is fully collapsed; otherwise the content beneath shows
            // through.
            Box(
                modifier = Modifier
                    .background(
                        color = if (coordinatorState.isFullyCollapsed) Color(
                            0xFF181F29
                        ) else Color.Transparent
                    )
                    .onSizeChanged { size ->
                        headerHeight = size.height
                    }
                    .height(48.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ){
                // The back arrow fills a 48dp square. Tapping it finishes the hosting Activity,
                // and does nothing when the context is not an Activity.
                Image(
                    painter = painterResource(id = GameDetailResources.DrawableIds.game_detail_back),
                    contentDescription = "",
                    modifier = Modifier
                        .width(48.dp)
                        .height(48.dp)
                        .align(Alignment.TopStart)
                        .clickable {
                            val act = context as? Activity
                            act?.finish()
                        },
                    contentScale = ContentScale.Inside
                )
                // Compact title with the small icon, name and label. It always keeps its layout
                // space and is shown or hidden only through alpha.
                Row(
                    modifier = Modifier
                        .graphicsLayer {
                            // Reading isFullyCollapsed inside the graphicsLayer block updates the
                            // layer's alpha without recomposing the row: 1 when fully collapsed, 0
                            // otherwise.
                            alpha = if (coordinatorState.isFullyCollapsed) 1f else 0f
                        }
                        .align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    MnaGlideImage(
                        modifier = Modifier
                            .size(24.dp)
                            .clip(RoundedCornerShape(6.dp)),
                        model = gameDetail.title ?: "",
                        width = 24.dp,
                        height = 24.dp,
                    )
                    HorizontalSpacer(8)
                    Text(
                        text = gameDetail.developer ?: "",
                        color = Color(0xFFFFFFFF),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    HorizontalSpacer(8)
                    Text(
                        text = gameDetail.ratingLabel ?: "",
                        modifier = Modifier
                            .clip(RoundedCornerShape(3.dp))
                            .background(Color(0x2600B6BA))
                            .padding(horizontal = 6.dp, vertical = 1.dp),
                        color = Color(0xFF00B6BA),
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // Fixed 108dp action bar pinned to the bottom of the outer Box. Its height matches the
            // body's bottom padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(108.dp)
                    .background(Color(0XFF181F29))
                    .padding(horizontal = 16.dp)
                    .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The up-to-date divider appears only when acceleration is off and the package
                // named by summary is installed. Otherwise a 16dp spacer takes its place above the
                // button.
                if (!isAcc && APKUtilsExtra.isApkInstalled(context, gameDetail.summary)) {
                    VerticalSpacer(6)
                    // Two weighted 1dp lines split the width left over around the text and its 7dp
                    // gaps. Color(0x364150) has a zero alpha byte, so each gradient fades from
                    // opaque to transparent over 1000 pixels, opaque next to the text. The left
                    // line fades toward the left and the right line toward the right.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // First line
                        Box(
                            modifier = Modifier
                                .height(1.dp)
                                .weight(1f)
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(
                                            Color(0xFF364150),
                                            Color(0x364150),
                                        ),
                                        start = Offset(1000f, 0f), // 右边锚点
                                        end = Offset(0f, 0f) // 左边锚点
                                    )
                                ),
                            contentAlignment = Alignment.TopStart
                        ){}
                        HorizontalSpacer(7)
                        Text(
                            text = context.getString(GameDetailResources.StringIds.game_detail_version_up_to_date),
                            color = Color(0xFFD2D7DF),
                            fontSize = 10.sp,
                            textAlign = TextAlign.Center
                        )
                        HorizontalSpacer(7)
                        // Second line
                        Box(
                            modifier = Modifier
                                .height(1.dp)
                                .weight(1f)
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(
                                            Color(0xFF364150), // 左边颜色
                                            Color(0x364150), // 右边颜色
                                        ),
                                        start = Offset(0f, 0f), // 左边锚点
                                        end = Offset(1000f, 0f) // 右边锚点
                                    )
                                ),
                            contentAlignment = Alignment.TopStart
                        ){}
                    }
                    VerticalSpacer(6)
                } else{
                    VerticalSpacer(16)
                }
                // Main 40dp action button. Its tap branch and its label below both switch on the
                // isAcc value from this composition.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xFF00B6BA))
                        .clickable {
                            // With acceleration on, the tap asks the view model to launch the app
                            // whose package name is summary, with developer as the app name.
                            // Otherwise StartAcc needs an Activity, so no event is sent when the
                            // context is not one.
                            if (isAcc) {
                                model.sendEvent(
                                    GameDetailEvent.startApp(
                                        packageName = gameDetail.summary,
                                        appName = gameDetail.developer
                                    )
                                )
                            } else {
                                (context as? Activity)?.let { act ->
                                    model.sendEvent(GameDetailEvent.StartAcc(act, gameDetail))
                                }
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Without acceleration, the label gets an 11 by 16dp icon and an 8dp gap
                    // before it; with acceleration, only the text is shown.
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        if (!isAcc) {
                            Image(
                                painter = painterResource(id = GameDetailResources.DrawableIds.btn_acc_small),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(11.dp)
                                    .height(16.dp)
                            )
                            HorizontalSpacer(8)
                        }
                        // The label uses the launch string when accelerating and the start string
                        // otherwise.
                        Text(
                            text = context.getString(if (isAcc) GameDetailResources.StringIds.acc_game_button_launch else GameDetailResources.StringIds.acc_game_button_start),
                            color = Color(0xFFFFFFFF),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
    // This sits outside the detail branch, so the spinner is emitted whether or not detail data
    // exists.
    if (isLoading) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Its parent Box fills only the width and wraps the 50dp spinner's height, so the
            // spinner is centred horizontally but not vertically.
            CircularProgressIndicator(
                modifier = Modifier.size(50.dp),
                color = Color.Gray,
                strokeWidth = 5.dp
            )
        }
    }
}
