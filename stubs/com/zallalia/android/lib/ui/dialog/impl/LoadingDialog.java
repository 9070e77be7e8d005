// Stands in for the renamed private framework's loading dialog (com.zallalia.android.lib.ui.dialog.impl.LoadingDialog).
package com.zallalia.android.lib.ui.dialog.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallalia.android.lib.ui.dialog.R;

/** A spinner with an optional (HTML) title; back closes it, a touch outside does not. */
public class LoadingDialog extends Dialog {

    private String htmlTitle = "";
    private TextView titleView;
    private boolean fullScreen;

    public LoadingDialog(Context context) {
        super(context, R.style.AAFCommonDialog);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setHtmlTitle(String title) {
        this.htmlTitle = title == null ? "" : title;
        refresh();
        return this;
    }

    /** Full screen: the window covers the whole screen instead of wrapping the spinner. */
    public LoadingDialog setIsFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public LoadingDialog setCanCanceled(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(0, pad / 2, 0, 0);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (fullScreen) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        refresh();
    }

    private void refresh() {
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(htmlTitle)) {
            titleView.setVisibility(android.view.View.GONE);
        } else {
            titleView.setVisibility(android.view.View.VISIBLE);
            titleView.setText(Html.fromHtml(htmlTitle, Html.FROM_HTML_MODE_LEGACY));
        }
    }
}
