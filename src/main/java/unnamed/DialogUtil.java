/*
 * Builds a one-field text-input dialog on a CommonDialog that the caller supplies. Each of the
 * three bottom-button callbacks hands the field's current text to a different StringListener
 * method: confirm to onStart, retry to onFinish, and cancel to onProgress.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zallalia.android.lib.ui.dialog.CommonDialog;

public class DialogUtil {

    /**
     * Fills in `dialog` and shows it with one single-line text field. All of the setup, including
     * show(), runs inside a Runnable posted to the main thread rather than directly in this
     * method.
     */
    public static void showInputDialog(final Context context, final CommonDialog dialog, final String title, final String content, final String positive, final String negative, final Boolean shouldCanceled, final int inputType, final String initValue, final String hint, final StringListener listener) {

        // Posting to the main looper lets callers use any thread, but the dialog appears only on a
        // later pass of the main loop, even when this is called from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.setTitle(title);
                dialog.setHtmlContent(content);
                dialog.setPositive(positive);
                dialog.setNegative(negative);
                dialog.setShouldCanceled(shouldCanceled);

                final EditText et_edit = new EditText(context);
                et_edit.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                et_edit.setSingleLine();
                et_edit.setInputType(inputType);
                // Padding of 4dp on the sides and 8dp above and below is converted to pixels with
                // the caller's Context.
                et_edit.setPadding(DensityUtils.dpToPx(context, 4.0F), DensityUtils.dpToPx(context, 8.0F), DensityUtils.dpToPx(context, 4.0F), DensityUtils.dpToPx(context, 8.0F));
                et_edit.setBackgroundColor(context.getResources().getColor(ResourceIds.ColorRes.com_zallalia_dialog_hint));
                // The single-argument setTextSize uses scaled sp units, so this is 10sp.
                et_edit.setTextSize(10);
                et_edit.setTextColor(context.getResources().getColor(ResourceIds.ColorRes.com_zallalia_dialog_bg));
                et_edit.setHintTextColor(context.getResources().getColor(ResourceIds.ColorRes.com_zallalia_dialog_split));
                et_edit.setHint(hint);
                // A non-empty initial value gets focus and full selection so that typing replaces
                // it; null or empty shows only the hint.
                if (!TextUtils.isEmpty(initValue)) {
                    et_edit.requestFocus();
                    et_edit.setText(initValue);
                    et_edit.selectAll();
                }
                dialog.addViewToContent(et_edit);
                // Each callback reads the text at click time and dismisses only if the listener
                // call returns normally; an exception is printed and leaves the dialog open.
                dialog.setOnClickBottomListener(new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        try {
                            listener.onStart(et_edit.getText().toString());
                            dialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        try {
                            listener.onFinish(et_edit.getText().toString());
                            dialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancel() {
                        // A null listener makes every button hit a NullPointerException, which is
                        // printed, and the dialog stays open.
                        try {
                            listener.onProgress(et_edit.getText().toString());
                            dialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                // show() comes last, so the title, content, field and listener are all in place
                // before the dialog becomes visible.
                dialog.show();
            }
        });


    }
}
