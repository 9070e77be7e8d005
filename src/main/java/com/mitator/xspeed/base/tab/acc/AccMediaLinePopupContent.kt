/*
 * Builds the country line chooser shown inside a popup for one app. renderCountryLines looks up
 * the line info for appId and, when there is some, renders AccCountryLineRoute with the starting
 * selection, sending item clicks to AccMediaLineSelectAction and close requests to
 * AccMediaLineDismissAction, both bound to the same popup.
 */
package com.mitator.xspeed.base.tab.acc

import android.app.Activity
import androidx.compose.runtime.Composable
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.intlmedia.compose.AccCountryLineRoute
import com.mitator.xspeed.base.tab.acc.media.AccMediaViewModel
import com.mitator.xspeed.component.ComposeCompatPopup
import unnamed.AccCountryLineInfo

class AccMediaLinePopupContent(
    private val appId: String,
    private val selectedLine: AccCountryLineInfo?,
    private val highlight: Boolean,
    private val model: AccMediaViewModel,
    private val activity: Activity
) {

    @Composable
    fun renderCountryLines(popup: ComposeCompatPopup<*>){
        // Nothing is rendered when the manager returns null, or when no line was passed in and the
        // info list is empty, because return@let then skips the route.
        AccCountryLineManager.getAccCountryLineShowInfo(appId)?.let { info->
            AccCountryLineRoute(
                countryLine = info,
                originSelectAccClbInfo = selectedLine ?: info.firstOrNull() ?: return@let,
                isMedia = true,
                showVideoLine = highlight,
                gameAppId = appId,
                onItemClick = AccMediaLineSelectAction(appId,model,popup,activity),
                onCloseCallback = AccMediaLineDismissAction(popup)
            )
        }

    }
}
