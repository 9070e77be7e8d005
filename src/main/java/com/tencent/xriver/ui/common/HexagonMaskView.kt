/*
 * Draws the base view's content inside a regular hexagon with its points at top and bottom, then
 * strokes a slightly smaller hexagon over it as a border. onMeasure takes the spec sizes as they
 * are and derives the radius from the shorter side. setRadius lets a caller replace that radius,
 * and both paths go through updateHexagon, which rebuilds the two shared paths around the current
 * measured centre and invalidates. Before the first measure the measured size is zero, so a radius
 * set then is centred at the origin and is replaced on the next measure.
 */
package com.tencent.xriver.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Region
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.O000O0o

import kotlin.math.min
import kotlin.math.sqrt

class HexagonMaskView(context: Context, attrs: AttributeSet) : O000O0o(context, attrs) {
    /**
     * Outer hexagon used as the clip; it is created in init and reset in place on each update, so
     * onDraw always has a path to use.
     */
    private lateinit var clipPath: Path
    /**
     * Inner hexagon that carries the border, inset from clipPath so the whole stroke stays inside
     * the clip.
     */
    private lateinit var strokePath: Path
    private lateinit var borderPaint: Paint

    init {
        initPaint()
    }

    private fun initPaint() {
        clipPath = Path()
        strokePath = Path()
        borderPaint = Paint().apply {
            color = Color.WHITE
            strokeCap = Paint.Cap.ROUND
            // This 5 px width also sets how far updateHexagon insets strokePath.
            strokeWidth = 5f
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }

    /**
     * 设置六边形的半径（中心到顶点的距离），并重新计算路径。
     */
    fun setRadius(radius: Float) {
        updateHexagon(radius)
    }

    /**
     * 设置六边形的边框颜色
     * @param color Int
     */
    fun setBorderColor(color: Int) {
        borderPaint.color = color
        // Only the paint changes, so the paths are kept and a redraw is enough.
        invalidate()
    }

    private fun updateHexagon(radius: Float) {
        // 计算正六边形的顶点，上下两端为顶点
        val a = radius / 2
        // a is the vertical offset of the side vertices and b their horizontal offset; for radius
        // 100, a = 50 and b ≈ 86.6, giving vertices (cx, cy±100) and (cx±86.6, cy±50).
        val b = (a * sqrt(3.0)).toFloat()
        val centerX = measuredWidth / 2f
        val centerY = measuredHeight / 2f
        clipPath.reset()
        // Walks from the bottom point up the left side to the top and back down the right side.
        clipPath.moveTo(centerX, centerY + radius)
        clipPath.lineTo(centerX - b, centerY + a)
        clipPath.lineTo(centerX - b, centerY - a)
        clipPath.lineTo(centerX, centerY - radius)
        clipPath.lineTo(centerX + b, centerY - a)
        clipPath.lineTo(centerX + b, centerY + a)
        clipPath.close()

        // 描边路径按描边宽度向内缩小
        val radius2 = radius - borderPaint.strokeWidth
        // Shrinking the radius by the full stroke width, e.g. 100 to 95, keeps the half of the
        // stroke that lies outside the path within the clip.
        val a2 = radius2 / 2
        val b2 = (a2 * sqrt(3.0)).toFloat()
        strokePath.reset()
        strokePath.moveTo(centerX, centerY + radius2)
        strokePath.lineTo(centerX - b2, centerY + a2)
        strokePath.lineTo(centerX - b2, centerY - a2)
        strokePath.lineTo(centerX, centerY - radius2)
        strokePath.lineTo(centerX + b2, centerY - a2)
        strokePath.lineTo(centerX + b2, centerY + a2)
        strokePath.close()

        invalidate()
    }

    override fun onDraw(c: Canvas) {
        // 通过正六边形裁剪并清除裁剪区域内的内容
        c.clipPath(clipPath, Region.Op.INTERSECT)
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        super.onDraw(c)

        // 绘制正六边形描边：在清除和内容之后，描边位于裁剪区域内，画在内容之上
        c.drawPath(strokePath, borderPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // With 300×200 the radius becomes min(150, 100) - 10 = 90.
        setMeasuredDimension(width, height)
        // 以较短边的一半减去边距作为半径
        updateHexagon((min(width / 2f, height / 2f) - 10f))
    }
}
