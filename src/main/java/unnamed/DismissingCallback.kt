/*
 * Uses the same dismiss-then-forward wrapping as DialogCallbackListener, but the callback may be
 * null; the dialog is still dismissed and the event is then dropped.
 */
package unnamed

import com.zallalia.android.lib.ui.dialog.CommonDialog

/**
 * 自动关闭对话框的回调包装类
 *
 * 在执行回调前自动关闭对话框，并将事件转发给原始回调。
 *
 */
internal class DismissingCallback(
    private val dialog: CommonDialog,
    private val callback: ActionCallback?
) : ActionCallback {
    override fun onConfirm() {
        dialog.dismiss()
        callback?.onConfirm()
    }

    override fun onRetry() {
        dialog.dismiss()
        callback?.onRetry()
    }

    override fun onCancel() {
        dialog.dismiss()
        callback?.onCancel()
    }
}
