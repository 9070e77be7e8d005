/*
 * Forwards its fields to AccCountryLineContent and wraps the close callback. When the wrapped
 * callback runs, it first sets shown to false and then calls the optional caller callback. If
 * there is no original selection, the function returns early and emits nothing.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import unnamed.AccCountryLineInfo

internal class AccCountryLineRouteContent(
    private val countryLine: List<AccCountryLineInfo>,
    private val originSelectAccClbInfo: AccCountryLineInfo?,
    private val isMedia: Boolean,
    private val showVideoLine: Boolean,
    private val gameAppId: String,
    private val onItemClick: (AccCountryLineInfo) -> Unit,
    private val onCloseCallback: (() -> Unit)?,
    private val shown: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        AccCountryLineContent(
            countryLine = this.countryLine,
            originSelectAccClbInfo = this.originSelectAccClbInfo ?: return,
            isMedia = this.isMedia,
            showVideoLine = this.showVideoLine,
            gameAppId = this.gameAppId,
            onItemClick = this.onItemClick,
            onCloseCallback =
                remember(this.onCloseCallback) {
                    AccCountryLineRouteOnClose(
                        onClose = this.onCloseCallback,
                        shown = this.shown,
                    )
                },
        )
    }
}
