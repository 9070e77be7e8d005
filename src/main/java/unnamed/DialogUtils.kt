package unnamed

import android.content.Context
import com.zallalia.android.lib.ui.dialog.CommonDialog

/**
 * 通用对话框工具类
 *
 * 提供各种类型的对话框显示功能：
 * - 简单信息提示对话框
 * - 确认/取消对话框
 * - 输入对话框
 * - 自定义按钮文本的对话框
 */
object DialogUtils {

    /**
     * 显示简单的消息对话框
     *
     * @param context Android 上下文
     * @param message 要显示的消息内容
     */
    fun showMessage(context: Context, message: String?) {
        // No !! here, unlike the other default-title paths. showDialog accepts a null title, so a
        // null from getString is passed on instead of throwing.
        val title = ResourceStrings.getString(ResourceIds.StringRes2.dialog_title)
        // This dialog is always cancelable and has no callback, so any button only dismisses it.
        showDialog(context, title, message, true)
    }

    /**
     * 通过 BackgroundExecutor 发布任务以显示对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param positive 确定按钮文本
     * @param shouldCancel 是否可取消
     * @param actionCallback 回调接口，处理对话框操作结果，可为 null
     */
    fun postShowDialog(
        context: Context,
        title: String?,
        message: String?,
        positive: String,
        shouldCancel: Boolean,
        actionCallback: ActionCallback?,
    ) {
        // The dialog is created inside the posted task. This method returns before the dialog
        // exists and before any callback can fire.
        BackgroundExecutor.getInstance().post {
            this.createAndShow(context, title, message, positive, shouldCancel, actionCallback)
        }
    }

    /**
     * 显示不带回调的简单对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param shouldCancel 是否可取消
     */
    fun showDialog(
        context: Context,
        title: String?,
        message: String?,
        shouldCancel: Boolean
    ) {
        // A null callback is still wrapped by DismissingCallback, so the buttons dismiss the
        // dialog and nothing is forwarded.
        showDialogWithCallback(context, title, message, shouldCancel, null)
    }

    /**
     * 显示带回调的对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param shouldCancel 是否可取消
     * @param actionCallback 操作回调，可为 null
     */
    fun showDialogWithCallback(
        context: Context,
        title: String?,
        message: String?,
        shouldCancel: Boolean,
        actionCallback: ActionCallback?
    ) {
        // The !! runs before anything is posted. If getString returns null for dialog_tips_button,
        // it throws on the caller's thread and no dialog is created.
        this.postShowDialog(
            context,
            title,
            message,
            ResourceStrings.getString(ResourceIds.StringRes2.dialog_tips_button)!!,
            shouldCancel,
            actionCallback,
        )
    }

    /**
     * 创建并显示对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param positive 确定按钮文本
     * @param shouldCancel 是否可取消
     * @param actionCallback 回调接口，处理对话框操作结果
     */
    private fun createAndShow(
        context: Context,
        title: String?,
        message: String?,
        positive: String,
        shouldCancel: Boolean,
        actionCallback: ActionCallback?
    ) {
        // Each call builds a fresh CommonDialog, and no instance is reused between calls.
        this.configureAndShow(
            CommonDialog(context),
            title,
            message,
            positive,
            shouldCancel,
            actionCallback,
        )
    }

    /**
     * 配置并显示对话框
     *
     * @param dialog 要配置的对话框实例
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param positive 确定按钮文本
     * @param shouldCancel 是否可取消
     * @param actionCallback 回调接口，处理对话框操作结果
     */
    fun configureAndShow(
        dialog: CommonDialog,
        title: String?,
        message: String?,
        positive: String,
        shouldCancel: Boolean,
        actionCallback: ActionCallback?
    ) {
        dialog.setTitle(title)
        dialog.setHtmlContent(message)
        dialog.setPositive(positive)
        dialog.setShouldCanceled(shouldCancel)

        // Every button dismisses the dialog before the caller's callback runs, even when
        // actionCallback is null.
        dialog.setOnClickBottomListener(
            DismissingCallback(
                dialog,
                actionCallback,
            )
        )
        // show comes last, after the title, content, button, cancel flag and listener are set.
        dialog.show()
    }

    /**
     * 显示确认对话框（使用默认标题）
     *
     * @param context Android 上下文
     * @param message 对话框消息内容
     * @param positive 确定按钮文本
     * @param negative 取消按钮文本
     * @param callback 确认/取消回调接口
     */
    fun showConfirmDialog(
        context: Context,
        message: String,
        positive: String?,
        negative: String?,
        callback: ActionCallback,
    ) {
        // The !! throws before posting if getString returns null for dialog_title. Confirm dialogs
        // opened from here are always cancelable.
        val title = ResourceStrings.getString(ResourceIds.StringRes2.dialog_title)!!
        this.postConfirmDialog(context, title, message, positive, negative, true, callback)
    }

    /**
     * 显示带自定义标题的确认对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param positive 确定按钮文本
     * @param negative 取消按钮文本
     * @param callback 确认/取消回调接口
     */
    fun showConfirmWithTitle(
        context: Context,
        title: String,
        message: String,
        positive: String?,
        negative: String?,
        callback: ActionCallback,
    ) {
        // Same as showConfirmDialog except for the caller-supplied title, and it is also always
        // cancelable.
        this.postConfirmDialog(context, title, message, positive, negative, true, callback)
    }

    /**
     * 通过 BackgroundExecutor 发布任务以创建并显示确认对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param positive 确定按钮文本
     * @param negative 取消按钮文本
     * @param shouldCancel 是否可取消
     * @param callback 确认/取消回调接口
     */
    fun postConfirmDialog(
        context: Context,
        title: String,
        message: String,
        positive: String?,
        negative: String?,
        shouldCancel: Boolean,
        callback: ActionCallback,
    ) {
        // This is posted like postShowDialog, so it returns before the dialog exists.
        BackgroundExecutor.getInstance().post {
            this.createAndShowMessage(
                context,
                title,
                message,
                positive,
                negative,
                shouldCancel,
                callback,
            )
        }
    }

    /**
     * 显示 OK/Cancel 对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param shouldCancel 是否可取消
     * @param callback 确认/取消回调接口
     */
    fun showOkCancel(
        context: Context,
        title: String,
        message: String,
        shouldCancel: Boolean,
        callback: ActionCallback,
    ) {
        // The button labels stay nullable here and go to setPositive and setNegative without a
        // null check.
        this.postConfirmDialog(
            context,
            title,
            message,
            ResourceStrings.getString(ResourceIds.StringRes2.dialog_button_ok),
            ResourceStrings.getString(ResourceIds.StringRes2.dialog_button_cancel),
            shouldCancel,
            callback,
        )
    }

    /**
     * 显示 OK/Cancel 对话框（使用默认标题）
     *
     * 注意：参数顺序为 (context, message, shouldCancel, callback)
     *
     * @param context Android 上下文
     * @param message 对话框消息内容
     * @param shouldCancel 是否可取消
     * @param callback 确认/取消回调接口
     */
    fun showOkCancelDefaultTitle(
        context: Context,
        message: String,
        shouldCancel: Boolean,
        callback: ActionCallback,
    ) {
        // Same as showOkCancel, but the title comes from dialog_title, and !! requires it to be
        // non-null before anything is posted.
        this.postConfirmDialog(
            context,
            ResourceStrings.getString(ResourceIds.StringRes2.dialog_title)!!,
            message,
            ResourceStrings.getString(ResourceIds.StringRes2.dialog_button_ok),
            ResourceStrings.getString(ResourceIds.StringRes2.dialog_button_cancel),
            shouldCancel,
            callback,
        )
    }

    /**
     * 填充对话框内容并显示
     *
     * @param dialog 要配置的对话框实例
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param positive 确定按钮文本
     * @param negative 取消按钮文本
     * @param shouldCancel 是否可取消
     * @param callback 确认/取消回调接口
     */
    fun fillAndShow(
        dialog: CommonDialog,
        title: String,
        message: String,
        positive: String?,
        negative: String?,
        shouldCancel: Boolean,
        callback: ActionCallback,
    ) {
        dialog.setTitle(title)
        dialog.setHtmlContent(message)
        dialog.setPositive(positive)
        dialog.setNegative(negative)
        // DialogCallbackListener needs a non-null callback and dismisses before forwarding, so the
        // caller never has to close the dialog.
        dialog.setOnClickBottomListener(
            DialogCallbackListener(dialog, callback)
        )
        dialog.setShouldCanceled(shouldCancel)
        // show is last, after the listener and cancel flag are in place.
        dialog.show()
    }

    /**
     * 显示输入对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param initialValue 初始输入值
     * @param callback 输入完成回调接口
     */
    fun showInputDialog(
        context: Context,
        title: String,
        initialValue: String,
        callback: InputCallback?,
    ) {
        // This passes an empty message. The default hint and inputType 1 are filled in by the next
        // call.
        this.showInputDialogWithMessage(context, title, "", initialValue, callback)
    }

    /**
     * 显示带消息的输入对话框（使用默认输入框提示文本）
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 输入提示消息
     * @param initialValue 初始输入值
     * @param callback 输入完成回调接口
     */
    fun showInputDialogWithMessage(
        context: Context,
        title: String,
        message: String,
        initialValue: String,
        callback: InputCallback?,
    ) {
        // The !! throws before posting if getString returns null for dialog_input_hint.
        val hint = ResourceStrings.getString(ResourceIds.StringRes2.dialog_input_hint)!!
        this.showInputWithHint(
            context,
            title,
            message,
            hint,
            initialValue,
            1,
            callback,
        )
    }

    /**
     * 显示带提示的输入对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 输入提示消息
     * @param hint 输入框提示文本
     * @param initialValue 初始输入值
     * @param inputType 输入类型，为 0 时按 1 处理
     * @param callback 输入完成回调接口
     */
    fun showInputWithHint(
        context: Context,
        title: String,
        message: String,
        hint: String,
        initialValue: String,
        inputType: Int,
        callback: InputCallback?,
    ) {
        // inputType 0 is replaced by 1 (0 → 1, while 3 stays 3). The OK label must resolve or !!
        // throws. Input dialogs from here are always cancelable. The adapter forwards only the
        // finished value, so a null callback is accepted.
        this.postInputDialog(
            context,
            title,
            message,
            ResourceStrings.getString(ResourceIds.StringRes2.dialog_button_ok)!!,
            "",
            true,
            if (inputType == 0) 1 else inputType,
            initialValue,
            hint,
            InputCallbackAdapter(callback),
        )
    }

    /**
     * 通过 BackgroundExecutor 发布任务以创建并显示输入对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 输入提示消息
     * @param positive 确定按钮文本
     * @param negative 取消按钮文本
     * @param shouldCancel 是否可取消
     * @param inputType 输入类型常量
     * @param initialValue 初始输入值
     * @param hint 输入框提示文本
     * @param stringListener 字符串监听器，用于接收输入结果，可为 null
     */
    fun postInputDialog(
        context: Context,
        title: String,
        message: String,
        positive: String,
        negative: String,
        shouldCancel: Boolean,
        inputType: Int,
        initialValue: String,
        hint: String,
        stringListener: StringListener?,
    ) {
        // This is posted like the other dialogs, so it returns before the input dialog exists.
        BackgroundExecutor.getInstance().post {
            this.createAndShowInput(
                context,
                title,
                message,
                positive,
                negative,
                shouldCancel,
                inputType,
                initialValue,
                hint,
                stringListener,
            )
        }
    }

    /**
     * 创建并显示消息对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param positive 确定按钮文本
     * @param negative 取消按钮文本
     * @param shouldCancel 是否可取消
     * @param callback 确认/取消回调接口
     */
    private fun createAndShowMessage(
        context: Context,
        title: String,
        message: String,
        positive: String?,
        negative: String?,
        shouldCancel: Boolean,
        callback: ActionCallback,
    ) {
        // A fresh default-style CommonDialog is created per call, as in createAndShow.
        this.fillAndShow(
            CommonDialog(context),
            title,
            message,
            positive,
            negative,
            shouldCancel,
            callback,
        )
    }

    /**
     * 使用输入框样式的 CommonDialog 创建并显示输入对话框
     *
     * @param context Android 上下文
     * @param title 对话框标题
     * @param message 输入提示消息
     * @param positive 确定按钮文本
     * @param negative 取消按钮文本
     * @param shouldCancel 是否可取消
     * @param inputType 输入类型常量
     * @param initialValue 初始输入值
     * @param hint 输入框提示文本
     * @param stringListener 字符串监听器，用于接收输入结果
     */
    private fun createAndShowInput(
        context: Context,
        title: String,
        message: String,
        positive: String,
        negative: String,
        shouldCancel: Boolean,
        inputType: Int,
        initialValue: String,
        hint: String,
        stringListener: StringListener?,
    ) {
        // Unlike the other paths, the dialog is built with the AAFInputDialog style. It is handed,
        // with all values, to DialogUtil.showInputDialog, and nothing is set on it here.
        DialogUtil.showInputDialog(
            context,
            CommonDialog(
                context,
                com.zallalia.android.lib.ui.dialog.a.n.AAFInputDialog,
            ),
            title,
            message,
            positive,
            negative,
            shouldCancel,
            inputType,
            initialValue,
            hint,
            stringListener,
        )
    }
}
