// Stands in for the renamed private framework's scan fragment (com.zallalia.android.common.qrcode.CommonScanFragment).
package com.zallalia.android.common.qrcode

import android.content.Intent
import android.view.HapticFeedbackConstants
import com.google.zxing.Result
import com.zallalia.android.common.qrcode.core.BaseScanFragment
import unnamed.BaseScannerView

/**
 * A scan page: z(result) takes each decoded code (by default it hands the text back to the page
 * that asked, as a result, and closes); E() is the feedback of a successful scan.
 */
abstract class CommonScanFragment : BaseScanFragment() {

    open fun z(result: Result?) {
        val activity = activity ?: return
        if (result?.text.isNullOrEmpty()) {
            return
        }
        E()
        activity.setResult(BaseScannerView.resultCodeSuccess, Intent().putExtra(BaseScannerView.scanResultKey, result?.text))
        activity.finish()
    }

    /** The feedback of a successful scan: a short haptic tick. */
    fun E() {
        view?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
