/*
 * Shows custom toasts in two stages. showIconToast and showIconTipsToast post a task through
 * BackgroundExecutor that inflates the base or the tips layout, puts the icon in its image view
 * and calls fillAndShowToast. That sets the text and size, then showViewToast builds and shows the
 * Toast inside runOnUiThread. The shorter helpers take the icon, text size, gravity and offsets
 * from resources and funnel into those two.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalia.android.lib.text.TextFactoryUtils;

public class ToastUtils {
    public static void showIconToast(final Context context, final Drawable toastIcon, final String toastContent, final float textSize, final int duration, final int gravity, final int x, final int y) {
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                View rootView = LayoutInflater.from(context).inflate(ToastR.layout.com_zallalia_base_toast, null);
                // The Toast receives this inner view, not the inflated root.
                View content = rootView.findViewById(ToastR.id.zallalia_common_custom_toast_layout_id);
                ((ImageView) content.findViewById(ToastR.id.zallalia_common_toast_image)).setImageDrawable(toastIcon);
                ToastUtils.fillAndShowToast(context, content, toastContent, textSize, duration, gravity, x, y);
            }
        });
    }

    public static void showBottomIconToast(Context context, Drawable toastIcon, String toastContent, int duration) {
        // Gravity 80 is Gravity.BOTTOM; x stays 0 and the y offset comes from the shared toast
        // dimen.
        showIconToast(context, toastIcon, toastContent, context.getResources().getDimension(CommonR.dimen.zallalia_common_toast_text_size), duration, 80, 0, (int) context.getResources().getDimension(CommonR.dimen.zallalia_common_toast_y_offset));
    }

    public static void showViewToast(final Context context, final View contentView, final int duration, final int gravity, final int x, final int y) {
        BackgroundExecutor.getInstance().runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Any exception while building or showing the toast is caught and printed, so a
                // failure never reaches the caller.
                try {
                    Toast toast = new Toast(context);
                    toast.setDuration(duration);
                    toast.setView(contentView);
                    toast.setGravity(gravity, x, y);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void fillAndShowToast(Context context, View view, String text, float textSize, int duration, int gravity, int x, int y) {
        // The view must contain the shared text id; this runs on the caller's thread, and only the
        // show step moves to runOnUiThread.
        TextView contentView = (TextView) view.findViewById(ToastR.id.zallalia_common_toast_text);
        contentView.setText(TextFactoryUtils.f(text));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value getDimension returns, so
        // the size is not scaled a second time.
        contentView.setTextSize(0, textSize);
        showViewToast(context, view, duration, gravity, x, y);
    }

    public static void showDefaultIconToast(Context context, String content, int duration) {
        showBottomIconToast(context, context.getResources().getDrawable(CommonR.drawable.icon), content, duration);
    }

    public static void showLongToast(Context context, String content) {
        // Duration 1 is Toast.LENGTH_LONG and the 0 in showShortToast is LENGTH_SHORT; both use
        // the default icon at the bottom.
        showDefaultIconToast(context, content, 1);
    }

    public static void showLongIconToast(Context context, Drawable icon, String content) {
        // Unlike the text-only long and short helpers, the icon variants go to the centered tips
        // layout.
        showCenterTipsToast(context, icon, content, 1);
    }

    public static void showShortToast(Context context, String content) {
        showDefaultIconToast(context, content, 0);
    }

    public static void showShortIconToast(Context context, Drawable icon, String content) {
        showCenterTipsToast(context, icon, content, 0);
    }

    public static void showIconTipsToast(final Context context, final Drawable toastIcon, final String toastContent, final float textSize, final int duration, final int gravity, final int x, final int y) {
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                View rootView = LayoutInflater.from(context).inflate(ToastR.layout.com_zallalia_base_toast_tips, null);
                View contentView = rootView.findViewById(ToastR.id.zallalia_common_custom_toast_layout_id);
                ((ImageView) contentView.findViewById(ToastR.id.zallalia_common_toast_image)).setImageDrawable(toastIcon);
                ToastUtils.fillAndShowToast(context, contentView, toastContent, textSize, duration, gravity, x, y);
            }
        });
    }

    public static void showCenterTipsToast(Context context, Drawable toastIcon, String toastContent, int duration) {
        // Gravity 17 is Gravity.CENTER, with zero offsets.
        showIconTipsToast(context, toastIcon, toastContent, context.getResources().getDimension(CommonR.dimen.zallalia_common_toast_text_size), duration, 17, 0, 0);
    }

    public static void showTopToast(Context context, String content, int duration) {
        // Gravity 48 is Gravity.TOP, with the same default icon, base layout and y offset as the
        // bottom toast.
        showIconToast(context, context.getResources().getDrawable(CommonR.drawable.icon), content, context.getResources().getDimension(CommonR.dimen.zallalia_common_toast_text_size), duration, 48, 0, (int) context.getResources().getDimension(CommonR.dimen.zallalia_common_toast_y_offset));
    }
}
