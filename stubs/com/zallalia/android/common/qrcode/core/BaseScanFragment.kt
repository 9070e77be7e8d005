// Stands in for the renamed private framework's scan fragment base (com.zallalia.android.common.qrcode.core.BaseScanFragment).
package com.zallalia.android.common.qrcode.core

import com.zallalia.android.framework.ui.BaseFragment
import unnamed.BaseScannerView

/**
 * Shows the layout h() and runs the scanner f(), whose decoded codes go to i(). The camera is a
 * device: the scanner reads a picture instead, the one whose path the page was opened with
 * (string extra [EXTRA_SCAN_IMAGE]), or one handed to f().scanPicture(path).
 */
abstract class BaseScanFragment : BaseFragment() {

    private var scanner: PictureScanner? = null

    /** The page layout. */
    abstract fun h(): Int

    /** Receives what the scanner decodes. */
    abstract fun i(): BaseScannerView.ScanCallback

    /** The scanner. */
    fun f(): PictureScanner {
        return scanner ?: PictureScanner().also {
            it.setResultCallback(i())
            scanner = it
        }
    }

    override fun getLayoutID(): Int = h()

    override fun onResume() {
        super.onResume()
        val path = activity?.intent?.getStringExtra(EXTRA_SCAN_IMAGE)
        if (!path.isNullOrEmpty()) {
            f().setPicture(path)
        }
        f().startPreview()
    }

    override fun onPause() {
        f().stopPreview()
        super.onPause()
    }

    companion object {
        const val EXTRA_SCAN_IMAGE = "scan_image"
    }
}
