/*
 * A scan screen whose base CommonScanActivity asks getScanFragment for its fragment. The lazy
 * field makes every call return the same QrCodePcLoginScanFragment.
 */
package com.mitator.xspeed.base.qrcodepclogin.activity

import com.zallalia.android.common.qrcode.CommonScanActivity
import com.zallalia.android.common.qrcode.core.BaseScanFragment
import com.zallalia.android.lib.router.annotation.Module

@Module("qrCodePcLogin")
class QrCodePcLoginActivity : CommonScanActivity() {
    private val scanFragment: QrCodePcLoginScanFragment by lazy {
        QrCodePcLoginScanFragment()
    }

    override fun getScanFragment(): BaseScanFragment {
        return scanFragment
    }

}
