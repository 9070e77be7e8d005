package com.mitator.xspeed.base.ext.view.chart

import android.view.View
import android.view.ViewTreeObserver

/**
 * Reads the height of the table's first row (the header) once it has been laid out,
 * listening for pre-draw only while the table is attached.
 */
internal class TableHeaderHeightCalculator(
    private val tableView: TableView
) : ViewTreeObserver.OnPreDrawListener {
    /**
     * Guards against registering the pre-draw listener twice, from both the attach callback and
     * the check below.
     */
    private var listening = false

    init {
        tableView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!listening) {
                    tableView.viewTreeObserver.addOnPreDrawListener(this@TableHeaderHeightCalculator)
                    listening = true
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (listening) {
                    tableView.viewTreeObserver.removeOnPreDrawListener(this@TableHeaderHeightCalculator)
                    listening = false
                }
            }
        })
        // The attach callback does not fire for a view that is already attached, so registration
        // happens here too.
        if (tableView.isAttachedToWindow) {
            tableView.viewTreeObserver.addOnPreDrawListener(this)
            listening = true
        }
    }

    var cachedHeight: Int? = null

    override fun onPreDraw(): Boolean {
        tableView.run {
            cachedHeight = getChildAt(0)?.height
            // A zero height means the header is not laid out yet, so listening continues and the
            // height stays null. A non-zero height is kept and listening stops.
            if (cachedHeight?.takeUnless { it == 0 } != null) {
                viewTreeObserver.removeOnPreDrawListener(this@TableHeaderHeightCalculator)
                listening = false
            } else {
                cachedHeight = null
            }
        }
        // Returning true lets the current draw pass proceed.
        return true
    }
}
