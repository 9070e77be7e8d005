// Stands in for the renamed private framework's scan page (com.zallalia.android.common.qrcode.CommonScanActivity).
package com.zallalia.android.common.qrcode

import android.os.Bundle
import com.zallalia.android.common.qrcode.core.BaseScanFragment
import com.zallalia.android.framework.ui.BaseActivity

/** A page that shows the scan fragment of getScanFragment() as its content. */
abstract class CommonScanActivity : BaseActivity() {

    abstract fun getScanFragment(): BaseScanFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, getScanFragment())
        }
    }
}
