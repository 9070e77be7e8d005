/*
 * Dismisses a common dialog on every button callback. Confirm and cancel only dismiss it, while
 * retry also calls ZixieContext.exitAPP afterwards.
 */
package unnamed

import com.zallalia.android.framework.ZixieContext
import com.mitator.xspeed.dialog.MnaCommonDialog

internal class DialogClickListener(private val dialog: MnaCommonDialog) : ActionCallback {
    override fun onConfirm() {
        dialog.dismiss()
    }

    override fun onRetry() {
        dialog.dismiss()
        ZixieContext.exitAPP()
    }

    override fun onCancel() {
        dialog.dismiss()
    }
}
