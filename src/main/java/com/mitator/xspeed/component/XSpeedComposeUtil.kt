/*
 * Reads a dimension resource and converts it to a TextUnit in sp using the current composition
 * density.
 */
package com.mitator.xspeed.component

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit

/**
 * 从 resources(res.values/dimens.xml) 获取 sp 单位的 dimens
 */
@Composable
fun getDimenSpFromDimenRes(@DimenRes resId: Int): TextUnit =
    with(LocalDensity.current) {
        // The value is divided by fontScale, so 16dp with fontScale 1.25 gives 12.8sp.
        dimensionResource(resId).toSp()
    }
