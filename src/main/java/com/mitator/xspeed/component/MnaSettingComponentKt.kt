package com.mitator.xspeed.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.mitator.xspeed.core.AppResources

/**
 * One shared lambda instance, created once with the object, so every group using it gets the same
 * four sample rows: with and without icon, with and without arrow.
 */
object MnaSettingComponentLambdas {
    // Content of an MnaSettingGroup: sample rows with and without icon and arrow.
    @JvmField
    val lambda1: @Composable ColumnScope.() -> Unit = {
        MnaSettingItem(title = stringResource(id = AppResources.StringIds.app_name),
            icon = AppResources.DrawableResources.ic_user_setting, showArrow = true)
        MnaSettingItem(title = stringResource(id = AppResources.StringIds.app_name),
            icon = AppResources.DrawableResources.ic_user_setting, showArrow = false)
        MnaSettingItem(title = stringResource(id = AppResources.StringIds.app_name),
            icon = null, showArrow = false)
        MnaSettingItem(title = stringResource(id = AppResources.StringIds.app_name),
            icon = null, showArrow = true)

    }

    /**
     * The hyphen in the JVM name means Java source cannot call this getter. Kotlin callers still
     * use getLambda1().
     */
    @JvmName(name = "getLambda-1")
    fun getLambda1() = lambda1

}
