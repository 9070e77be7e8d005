/*
 * Supplies an outline that rounds the whole view's corners, converting the dp radius to pixels on
 * each request; a null view yields a zero-sized outline.
 */
package com.mitator.xspeed.base.ext.view

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi
import com.mitator.xspeed.core.MnaContext
import unnamed.DensityUtils

/**
 *  @des    圆角
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class RoundRectOutlineProvider(
    private val radius: Float
) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        val density = DensityUtils.dp2px(MnaContext.appContext, radius).toFloat()
        outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height ?: 0, density)
    }
}
