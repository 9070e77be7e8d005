/*
 * Holds reusable composable lambdas for the game traffic detail list, built on the shared
 * OtherAppItem row.
 */
package com.mitator.xspeed.base.tab.acc.accsummary.gametrafficdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.mitator.xspeed.base.settings.AppStrings
import com.mitator.xspeed.base.tab.acc.accsummary.otherapp.OtherAppItem

/**
 * ipHeaderItem is a LazyItemScope lambda for use as a lazy list item; its first column is the
 * fixed text "IP", while the other three labels come from string resources.
 */
object ComposableSingletons {
    // Bold header row of the IP traffic list
    val ipHeaderItem: @Composable LazyItemScope.() -> Unit = {
        OtherAppItem(
            "IP",
            stringResource(AppStrings.strings.acc_summary_dst),
            stringResource(AppStrings.strings.acc_point),
            stringResource(AppStrings.strings.acc_summary_use_traffic),
            weight = FontWeight.Bold,
        )
    }
}
