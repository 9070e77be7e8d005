/*
 * Gives a view a rounded-rectangle outline over its whole bounds. The dp radius is converted to
 * pixels on each outline request.
 */
package com.mitator.xspeed.view

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi
import com.mitator.xspeed.core.MnaContext
import unnamed.DensityUtils

// 仅 API >= 21 可用
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class RoundRectOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        val radiusPx = DensityUtils.dp2px(MnaContext.appContext, radius).toFloat()
        // A null view gives a 0×0 outline.
        outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height ?: 0, radiusPx)
    }
}
