// Stands in for the renamed private framework's dialog builder (com.zallalia.android.lib.ui.dialog.CommonDialog), on android.app.Dialog.
package com.zallalia.android.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ActionCallback;

/**
 * A message dialog: title, content (plain or HTML), an optional extra view, and a positive and a
 * negative button. Setters chain and may be called before or after show(). The positive button
 * reports onRetry, the negative one onConfirm, closing by back or a touch outside onCancel; the
 * listener decides whether to dismiss.
 * Subclasses may give their own layout (getLayoutID); views with the ids content / negative (and,
 * when the app declares them, title / positive) in it are filled like the built-in ones.
 */
public class CommonDialog extends Dialog {

    private static final int DEFAULT_THEME = R.style.AAFCommonDialog;

    protected ActionCallback onClickBottomListener;

    private String title = "";
    private CharSequence content = "";
    private boolean contentIsHtml = false;
    private MovementMethod contentMovement;
    private String positive = "";
    private String negative = "";
    private boolean single = false;
    private boolean shouldCanceled = true;
    private View extraView;

    private TextView titleView;
    private TextView contentView;
    private TextView positiveView;
    private TextView negativeView;
    private FrameLayout extraContainer;
    private boolean created = false;

    public CommonDialog(Context context) {
        this(context, DEFAULT_THEME);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The layout of a subclass; 0 means the built-in layout. */
    protected int getLayoutID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layout = getLayoutID();
        if (layout != 0) {
            setContentView(layout);
        } else {
            setContentView(buildDefaultView());
        }
        Window window = getWindow();
        if (window != null) {
            window.setLayout(
                    (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        created = true;
        initView();
        initEvent();
        refreshView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshView();
    }

    /** Called once after the layout is set. */
    protected void initView() {
    }

    /** Wires the buttons; called once after initView. */
    protected void initEvent() {
        TextView pos = positiveView();
        if (pos != null) {
            pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickBottomListener != null) {
                        onClickBottomListener.onRetry();
                    } else {
                        dismiss();
                    }
                }
            });
        }
        TextView neg = negativeView();
        if (neg != null) {
            neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickBottomListener != null) {
                        onClickBottomListener.onConfirm();
                    } else {
                        dismiss();
                    }
                }
            });
        }
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancel();
                }
            }
        });
    }

    /** Puts the current values into the views. */
    protected void refreshView() {
        if (!created) {
            return;
        }
        setCancelable(shouldCanceled);
        setCanceledOnTouchOutside(shouldCanceled);
        TextView titleTv = titleView();
        if (titleTv != null) {
            titleTv.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        TextView contentTv = contentView();
        if (contentTv != null) {
            if (contentIsHtml && content != null) {
                contentTv.setText(Html.fromHtml(content.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                contentTv.setText(content);
            }
            if (contentMovement != null) {
                contentTv.setMovementMethod(contentMovement);
            }
        }
        TextView pos = positiveView();
        if (pos != null) {
            pos.setText(positive);
            pos.setVisibility(TextUtils.isEmpty(positive) ? View.GONE : View.VISIBLE);
        }
        TextView neg = negativeView();
        if (neg != null) {
            neg.setText(negative);
            if (single) {
                neg.setVisibility(View.GONE);
            }
        }
        if (extraContainer != null) {
            extraContainer.removeAllViews();
            if (extraView != null) {
                if (extraView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) extraView.getParent()).removeView(extraView);
                }
                extraContainer.addView(extraView);
                extraContainer.setVisibility(View.VISIBLE);
            } else {
                extraContainer.setVisibility(View.GONE);
            }
        }
    }

    private TextView contentView() {
        View v = findViewById(R.id.content);
        return v instanceof TextView ? (TextView) v : contentView;
    }

    private TextView negativeView() {
        View v = findViewById(R.id.negative);
        return v instanceof TextView ? (TextView) v : negativeView;
    }

    private TextView positiveView() {
        TextView v = namedTextView("positive");
        return v != null ? v : positiveView;
    }

    private TextView titleView() {
        TextView v = namedTextView("title");
        return v != null ? v : titleView;
    }

    /** A TextView of a subclass layout by its id name (ids the dialog library itself doesn't declare). */
    private TextView namedTextView(String idName) {
        int id = getContext().getResources().getIdentifier(idName, "id", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        View v = findViewById(id);
        return v instanceof TextView ? (TextView) v : null;
    }

    private View buildDefaultView() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setId(R.id.content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        extraContainer = new FrameLayout(context);
        extraContainer.setVisibility(View.GONE);
        root.addView(extraContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        negativeView = new TextView(context);
        negativeView.setId(R.id.negative);
        negativeView.setPadding(pad, pad / 2, pad, pad / 2);
        negativeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        buttons.addView(negativeView);
        positiveView = new TextView(context);
        positiveView.setPadding(pad, pad / 2, pad, pad / 2);
        positiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        positiveView.setTextColor(0xFF1E88E5);
        buttons.addView(positiveView);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public CommonDialog setTitle(String title) {
        this.title = title == null ? "" : title;
        if (created) refreshView();
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CommonDialog setContent(String content) {
        this.content = content == null ? "" : content;
        this.contentIsHtml = false;
        if (created) refreshView();
        return this;
    }

    public CommonDialog setHtmlContent(String content) {
        this.content = content == null ? "" : content;
        this.contentIsHtml = true;
        if (created) refreshView();
        return this;
    }

    /** Content that is already styled (e.g. with link spans), with how its text reacts to touch. */
    public CommonDialog setHtmlContent(CharSequence content, MovementMethod movementMethod) {
        this.content = content == null ? "" : content;
        this.contentIsHtml = false;
        this.contentMovement = movementMethod;
        if (created) refreshView();
        return this;
    }

    public CharSequence getContent() {
        return content;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive == null ? "" : positive;
        if (created) refreshView();
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public CommonDialog setNegative(String negative) {
        this.negative = negative == null ? "" : negative;
        if (created) refreshView();
        return this;
    }

    public String getNegative() {
        return negative;
    }

    /** Only the positive button. */
    public CommonDialog setSingle(boolean single) {
        this.single = single;
        if (created) refreshView();
        return this;
    }

    /** Whether back and a touch outside close the dialog. */
    public CommonDialog setShouldCanceled(Boolean shouldCanceled) {
        this.shouldCanceled = shouldCanceled == null || shouldCanceled;
        if (created) refreshView();
        return this;
    }

    public CommonDialog setOnClickBottomListener(ActionCallback listener) {
        this.onClickBottomListener = listener;
        return this;
    }

    public ActionCallback getOnClickBottomListener() {
        return onClickBottomListener;
    }

    /** Adds a view (e.g. an input field) under the content. */
    public CommonDialog addViewToContent(View view) {
        this.extraView = view;
        if (created) refreshView();
        return this;
    }
}
