/*
 * Wraps a non-null ActionCallback so that each button event first dismisses the dialog and then
 * forwards the same event.
 */
package unnamed

import com.zallalia.android.lib.ui.dialog.CommonDialog

/**
 * 内部回调监听器
 *
 * 在触发用户回调前自动关闭对话框，并将事件转发给原始回调。
 *
 */
internal class DialogCallbackListener(
    private val dialog: CommonDialog,
    private val callback: ActionCallback
) : ActionCallback {
    /**
     * Dismissing first means the callback runs after the dialog is closed.
     */
    override fun onConfirm() {
        dialog.dismiss()
        callback.onConfirm()
    }

    override fun onRetry() {
        dialog.dismiss()
        callback.onRetry()
    }

    override fun onCancel() {
        dialog.dismiss()
        callback.onCancel()
    }
}
