/*
 * Handles the buttons of the download dialog that AdsActivity opens for jumpType 0 ads; each
 * callback dismisses the dialog first.
 */
package com.tencent.xriver.base.main.ad

import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.router.RouterHelper

import unnamed.ActionCallback
import unnamed.MnaAdInfo

class DownloadConfirmListener(
    private val dialog: MnaCommonDialog,
    private val adInfo: MnaAdInfo,
    private val activity: AdsActivity
) : ActionCallback {
    override fun onConfirm() {
        dialog.dismiss()
        activity.enterNextActivity()
    }

    /**
     * Only this callback opens the ad's action; the other two leave the splash screen.
     */
    override fun onRetry() {
        dialog.dismiss()
        RouterHelper.openPageBothRouterAndHttpUrl(adInfo.adContent.action)
    }

    override fun onCancel() {
        dialog.dismiss()
        activity.enterNextActivity()
    }
}
