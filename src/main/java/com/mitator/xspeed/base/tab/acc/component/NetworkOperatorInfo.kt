/*
 * Shows the Wi-Fi and mobile operator names from the game screen state, each beside an icon, with
 * an optional alert icon in front. NetworkOperatorInfo turns the two operator set ids in
 * AccGameState into names through NetworkInfoProvider.operatorName. It lays the names out stacked
 * or side by side and passes each one to NetworkOperatorItem, which draws nothing when its name is
 * null or empty. Tapping the alert icon sends ShowAccGameList to the view model when one is
 * supplied. A preview renders the strip with both set ids set to zero.
 */
package com.mitator.xspeed.base.tab.acc.component

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.base.tab.acc.game.AccGameEvent
import com.mitator.xspeed.base.tab.acc.game.AccGameState
import com.mitator.xspeed.base.tab.acc.game.AccGameViewModel
import unnamed.GameDisplayInfo
import unnamed.NetworkInfoProvider

/**
 * A null model leaves the alert icon visible but makes its tap do nothing, and a null tint keeps
 * each icon drawable's own colours.
 */
@Composable
fun NetworkOperatorInfo(
    model: AccGameViewModel? = AccGameViewModel(),
    uiState: AccGameState,
    vertical: Boolean = false,
    textColor: Color = Color(0xFF0FC0C4),
    wifiIcon: Int = R.drawable.wifi_icon,
    mobileIcon: Int = R.drawable.mobile_icon,
    tint: Color? = null
) {
    // Both names are looked up again on every recomposition, so any change to either set id in the
    // state shows up on the next frame.
    val wifiOperatorName = NetworkInfoProvider.operatorName(uiState.wifiOperatorSetId)
    val mobileOperatorName = NetworkInfoProvider.operatorName(uiState.mobileOperatorSetId)
    val showAlert = uiState.showAlertTips
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The alert icon appears only when showAlertTips is true, and spacedBy(10.dp) keeps a
            // 10dp gap between it and the operator block.
            if (showAlert) {
                Image(
                    painter = painterResource(id = R.drawable.alert),
                    contentDescription = "",
                    modifier = Modifier
                        .size(14.dp)
                        .clickable {
                            // The safe call turns the tap into a no-op when the model is null, so
                            // nothing is sent.
                            model?.sendEvent(AccGameEvent.ShowAccGameList)
                        }
                )
            }
            // The Wi-Fi entry always comes first, above with a 5dp gap when vertical is true, or
            // to the left with a 7dp gap otherwise.
            if (vertical) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    NetworkOperatorItem(
                        wifiOperatorName,
                        wifiIcon,
                        "wifi icon",
                        textColor = textColor,
                        tint = tint
                    )
                    NetworkOperatorItem(
                        mobileOperatorName,
                        mobileIcon,
                        "mobile icon",
                        textColor = textColor,
                        tint = tint
                    )
                }
            } else {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(7.dp)
                ) {
                    NetworkOperatorItem(
                        wifiOperatorName,
                        wifiIcon,
                        "wifi icon",
                        textColor = textColor,
                        tint = tint
                    )
                    NetworkOperatorItem(
                        mobileOperatorName,
                        mobileIcon,
                        "mobile icon",
                        textColor = textColor,
                        tint = tint
                    )
                }
            }
        }
    }
}

@Composable
private fun NetworkOperatorItem(
    text: String?,
    iconRes: Int,
    contentDescription: String,
    textColor: Color = Color(0xFF0FC0C4),
    tint: Color? = null
) {
    // TextUtils.isEmpty is true for both null and "", so the item emits no layout at all and takes
    // no space in its parent.
    if (!TextUtils.isEmpty(text)) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = contentDescription,
                colorFilter = tint?.let {
                    ColorFilter.tint(it)
                },
                modifier = Modifier.size(16.dp)
            )
            Text(
                text = text ?: "",
                color = textColor,
                fontSize = 10.sp
            )
        }
    }
}

@Preview
@Composable
private fun NetworkOperatorInfoPreview() {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The preview passes no model, so it gets the default AccGameViewModel(), and it zeroes
        // both operator set ids on top of AccGameState.default().
        NetworkOperatorInfo(
            uiState = AccGameState.default()
                .copy(
                    currentGameInfo = GameDisplayInfo(),
                    wifiOperatorSetId = 0,
                    mobileOperatorSetId = 0
                )
        )
    }
}
