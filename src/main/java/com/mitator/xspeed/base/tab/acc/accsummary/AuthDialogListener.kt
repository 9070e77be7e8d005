/*
 * Handles the consent dialog's buttons. Every button dismisses the dialog, and onRetry also
 * records consent and opens the other app page.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import com.mitator.xspeed.dialog.MnaCommonDialog
import unnamed.ActionCallback
import unnamed.KeyValueStore

internal class AuthDialogListener(
    val dialog: MnaCommonDialog, val model: AccSummaryViewModel, val event: AccSummaryEvent
) : ActionCallback {
    override fun onConfirm() {
        dialog.dismiss()
    }

    override fun onRetry() {
        dialog.dismiss()
        KeyValueStore.putBoolean("KEY_ACC_SUMMARY_HAS_AUTH", true)
        // The cast only succeeds when the listener was built with a LaunchOtherAppPage event,
        // which is what the view model passes.
        val launchEvent = event as AccSummaryEvent.LaunchOtherAppPage
        model.openOtherAppPage(launchEvent.accSummaryId, launchEvent.accSummaryTime)
    }

    override fun onCancel() {
        dialog.dismiss()
    }
}
