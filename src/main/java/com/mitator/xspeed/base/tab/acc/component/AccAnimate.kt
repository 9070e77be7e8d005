/*
 * Shows a looping Lottie animation card for the acceleration tab, driven by the given
 * AccGameState. The asset name comes from AccLottieHelper for the current accMode and is re-read
 * on a timer after each state change. When a line is selected, its parsed name and a Glide-loaded
 * icon are injected into the layers keyed "clb_name" and "clb_icon". Playback runs only while the
 * network is connected and media acceleration is off; otherwise the first frame is held.
 */
package com.mitator.xspeed.base.tab.acc.component

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieDynamicProperties
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.tab.acc.game.AccGameState
import kotlinx.coroutines.delay
import unnamed.AccLottieHelper
import unnamed.NetworkManager

@Composable
fun AccGameLottieAnimateCard(
    gameState: AccGameState = AccGameState.default()
) {
    // 记录当前播放的Lottie图
    val lottieFileNameState = remember { mutableStateOf("") }
    // 观察加速状态的变化
    val accState = gameState.accState
    val accMode = gameState.accMode
    val context = LocalContext.current
    val selectAccClbInfo = gameState.selectAccClbInfo
    // Stays null when no line is selected, so the animation keeps its own text and image layers.
    var properties: LottieDynamicProperties? = null
    if (selectAccClbInfo != null) {
        val clbNameProperty = rememberLottieDynamicProperty(
            property = LottieProperty.TEXT,
            value = AccLineParserHelper.getLineName(selectAccClbInfo.clbName ?: ""),
            "clb_name"
        )
        // Keeping the bitmap in state makes its arrival trigger recomposition, which then adds the
        // icon property.
        val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
        Glide.with(context)
            .asBitmap()
            .load(selectAccClbInfo.clbIcon)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    bitmapState.value = resource
                }

                // Left empty, so a bitmap already delivered stays in bitmapState.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        // Until the icon has loaded, only the name text is replaced; once it arrives, both
        // properties are applied.
        properties = if (bitmapState.value != null) {
            val clbIconProperty = rememberLottieDynamicProperty(
                property = LottieProperty.IMAGE,
                value = bitmapState.value,
                "clb_icon"
            )
            rememberLottieDynamicProperties(clbNameProperty, clbIconProperty)
        } else {
            rememberLottieDynamicProperties(clbNameProperty)
        }
    }
    // 状态变化时，每 500ms 刷新一次 Lottie 文件名，共 10 次
    LaunchedEffect(accState, accMode) {
        // The effect is cancelled and relaunched whenever accState or accMode changes, so each
        // change starts a new window of 10 reads 500 ms apart, about 5 seconds.
        for (i in 1..10) {
            val lottieFileName = AccLottieHelper.getAccLottieFileName(accMode)
            lottieFileNameState.value = lottieFileName
            delay(500)
        }
    }
    // Read during composition, so a change in network or media mode only takes effect on the next
    // recomposition.
    val isPlaying = NetworkManager.isConnected() && !AccelerateManager.isMediaAcc()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(108.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Each change of the asset name loads a new composition, which then loops with
        // Int.MAX_VALUE iterations.
        val composition = rememberLottieComposition(
            spec = LottieCompositionSpec.Asset(lottieFileNameState.value)
        )
        // 设置 Lottie 播放状态
        val animateResult = animateLottieCompositionAsState(
            composition = composition.value,
            isPlaying = isPlaying,
            restartOnPlay = true,
            iterations = Int.MAX_VALUE
        )
        // A stopped animation is pinned to progress 0 rather than the last animated value.
        LottieAnimation(
            composition = composition.value,
            progress = { if (isPlaying) animateResult.progress else 0F },
            dynamicProperties = properties,
        )
    }

}

/**
 * Renders the card with AccGameState.default(), so no line is selected and no dynamic properties
 * apply.
 */
@Preview
@Composable
private fun AccLottieAnimatePreview() {
    Box(modifier = Modifier) {
        AccGameLottieAnimateCard()
    }
}
