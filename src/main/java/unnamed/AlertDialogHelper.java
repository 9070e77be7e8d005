/*
 * Builds, shows and returns an alert with a message, an optional title and a single positive
 * button. The button runs the caller's listener and then closes the dialog. The cancelable flag
 * controls both the back key and touches outside the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/**
 * 只有一个确认按钮的提示弹窗
 */
public final class AlertDialogHelper {

    private AlertDialogHelper() {
    }

    /**
     * @param title 标题，为空时不显示
     * @param message 提示内容
     * @param confirmText 确认按钮文字
     * @param cancelable 能否点击外部或返回键关闭
     * @param onConfirm 点击确认的回调，可为 null（点击后仅关闭弹窗）
     */
    public static AlertDialog showAlert(Context context, @Nullable String title, String message, String confirmText,
                                        boolean cancelable, @Nullable DialogInterface.OnClickListener onConfirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, (dialog, which) -> {
                    if (onConfirm != null) {
                        onConfirm.onClick(dialog, which);
                    }
                    // The dialog is dismissed after the listener runs, so the listener still sees
                    // it open. If the listener throws, the dismiss is skipped.
                    dialog.dismiss();
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        // Touches outside the dialog follow the same flag as the back key.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
