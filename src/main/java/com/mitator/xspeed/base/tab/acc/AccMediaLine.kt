/*
 * Draws the tappable line row of the media page from state.selectAccClbInfo and opens the
 * country-line popup on a tap. The popup content is given the app id, the current line, the
 * acceleration flag, the view model and the activity, and builds its list through
 * renderCountryLines.
 */
package com.mitator.xspeed.base.tab.acc

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.ext.view.compose.AccLineDelay
import com.mitator.xspeed.base.tab.acc.media.AccMediaState
import com.mitator.xspeed.base.tab.acc.media.AccMediaViewModel
import com.mitator.xspeed.component.ComposeCompatPopup

/**
 * The line row of the media page: the chosen country line with its flag and delay. A tap opens
 * the line picker in a popup; picking a line there stores it and, while accelerating, restarts
 * acceleration on it (AccMediaLineSelectAction).
 */
@Composable
fun AccMediaLine(
    model: AccMediaViewModel,
    state: AccMediaState,
    hitRectBackgroundColor: Color,
    applyRoundSection: Shape,
) {
    val context = LocalContext.current
    val line = state.selectAccClbInfo
    // Modifier order matters: the first padding is a margin outside the clipped background and
    // touch area, and the second insets the content. On a 360dp-wide screen the card spans 328dp
    // and the content 296dp, with the row 52dp tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(applyRoundSection)
            .background(hitRectBackgroundColor)
            .clickable {
                // The picker needs an Activity; without one the tap does nothing.
                val activity = context as? Activity ?: return@clickable
                ComposeCompatPopup.newInstance(activity) {
                    // Built from the state of the last composition, so the popup shows the line
                    // and acceleration flag that were current at the tap.
                    AccMediaLinePopupContent(state.appId, line, state.isAcc, model, activity)
                        .renderCountryLines(this)
                }?.showOnUI()
            }
            .padding(horizontal = 16.dp)
            .height(52.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The flag is clipped to a 20dp circle; a null line passes an empty model instead of null.
        AsyncImage(
            model = line?.countryIcon.orEmpty(),
            contentDescription = "",
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape),
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the name all leftover width, pushing the delay and the arrow to the
        // right end.
        Text(
            text = AccLineParserHelper.getLineName(line?.clbName ?: ""),
            color = Color.White,
            fontSize = 14.sp,
            modifier = Modifier.weight(1f),
        )
        // The delay and its spacer appear only when there is a line, so without one the name runs
        // up to the arrow.
        if (line != null) {
            AccLineDelay(line.bestDelay)
            Spacer(Modifier.width(8.dp))
        }
        Image(
            painter = painterResource(id = R.drawable.ic_acc_game_arrow_down),
            contentDescription = "",
        )
    }
}
