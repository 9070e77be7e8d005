// Stands in for the renamed private framework's bottom-sheet activity base (com.zallalia.android.framework.ui.BaseBottomActivity).
package com.zallalia.android.framework.ui

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

/**
 * A page shown as a sheet at the bottom of the screen over the previous page (full width,
 * content height, the page below dimmed).
 */
open class BaseBottomActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.5f)
    }

    override fun mainBackAction(isFirst: Boolean) {
        onBack()
    }
}
