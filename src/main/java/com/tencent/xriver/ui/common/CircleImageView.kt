/*
 * Shows its image clipped to a circle, with a slightly larger filled circle drawn behind it that
 * shows as a ring around the picture. The constructor prepares the paint and draw filter once.
 * Each draw rebuilds the clip circle from the current measured size, draws the ring, and then lets
 * the image view draw inside the clip.
 */
package com.tencent.xriver.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.Region
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class CircleImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {
    /**
     * 裁剪区域的路径
     */
    internal var path: Path? = null
    /**
     * 画笔
     */
    internal var paint: Paint? = null
    /**
     * 画笔过滤
     */
    var mPaintFlagsDrawFilter: PaintFlagsDrawFilter? = null

    /**
     * 初始化画笔
     */
    fun initPaint() {
        mPaintFlagsDrawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        paint = Paint()
        paint!!.setAntiAlias(true)
        paint!!.isFilterBitmap = true
    }

    init {
        initPaint()
    }

    override fun onDraw(canvas: Canvas) {
        // Subtracting 3 from the measured size leaves room for the ring: a 103 by 103 view gives a
        // 100 by 100 area, a clip circle of radius 50 centred at (50, 50), and a ring circle of
        // radius 51.5.
        val height = (measuredHeight - 3).toFloat()
        val width = (measuredWidth - 3).toFloat()
        var radius: Float
        // The clip path object is created on the first draw and reused after that. Its circle is
        // rebuilt on every draw, so later size changes are followed.
        if (path == null) {
            path = Path()
        }
        path!!.reset()
        run {
            //画圆形
            path!!.addCircle(
                width / 2.0f,
                height / 2.0f,
                Math.min(width / 2.0f, height / 2.0f),
                Path.Direction.CCW
            )
            path!!.close()
        }
        // The ring circle reaches 1.5 pixels past the clip circle, and only that band of it lies
        // outside the clipped image.
        radius = Math.min(width / 2.0f, height / 2.0f) + 1.5f

        //画个外圈
        canvas.drawCircle(
            width / 2.0f,
            height / 2.0f,
            radius,
            paint!!
        )
        // Restoring to the count taken before save removes the circular clip, so later drawing on
        // this canvas is not limited to the circle.
        val sc: Int = canvas.getSaveCount()
        canvas.save()
        //画笔过滤
        canvas.drawFilter = mPaintFlagsDrawFilter
        //裁剪
        canvas.clipPath(path!!, Region.Op.INTERSECT)
        // 设置画笔的过滤
        canvas.drawFilter = mPaintFlagsDrawFilter
        super.onDraw(canvas)
        //恢复画布
        canvas.restoreToCount(sc)
    }
}
