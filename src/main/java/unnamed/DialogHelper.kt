package unnamed

import android.app.Activity
import com.mitator.xspeed.dialog.MnaCommonDialog

/**
 * Common dialogs of the app.
 */
object DialogHelper {

    /**
     * A question with two answers: positive confirms (callback.onConfirm), negative gives up
     * (callback.onCancel); cancelable lets back / outside taps give up too.
     */
    fun showConfirmDialog(
        activity: Activity,
        title: String,
        content: String,
        negative: String,
        positive: String,
        cancelable: Boolean,
        callback: ActionCallback?
    ) {
        if (activity.isFinishing) {
            return
        }
        val dialog = MnaCommonDialog(activity)
        dialog.setTitle(title)
        dialog.setContent(content)
        dialog.setNegative(negative)
        dialog.setPositive(positive)
        dialog.setShouldCanceled(cancelable)
        dialog.setOnClickBottomListener(object : ActionCallback {
            // The dialog reports its positive button as onRetry and its negative one as onConfirm.
            override fun onRetry() {
                dialog.dismiss()
                callback?.onConfirm()
            }

            override fun onConfirm() {
                dialog.dismiss()
                callback?.onCancel()
            }

            override fun onCancel() {
                dialog.dismiss()
                callback?.onCancel()
            }
        })
        dialog.show()
    }
}
