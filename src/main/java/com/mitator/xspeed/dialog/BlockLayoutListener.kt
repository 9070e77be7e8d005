package com.mitator.xspeed.dialog

import android.view.ViewTreeObserver

/**
 * Adds the click blocks once the dialog's image has been laid out with a non-zero size.
 */
class BlockLayoutListener(private val dialog: FullImageDialog) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Layout can first report zero; the listener stays registered until both sides are non-zero.
     */
    override fun onGlobalLayout() {
        if (dialog.mImageContentView?.height != 0
            && dialog.mImageContentView?.width != 0
        ) {
            // Removed before adding blocks so later layout passes add no duplicates.
            dialog.mImageContentView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            dialog.addBlockView()
        }
    }
}
