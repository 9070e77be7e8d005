/*
 * Shows a bottom action sheet as its own full-screen window. The root FrameLayout holds a
 * translucent shadow view that fills the screen, with an ActionSheetView card on top at the
 * bottom. The card has an optional title, a list of item rows and a cancel button. show() adds the
 * root to the WindowManager and runs the enter animations. dismiss() runs the exit animations,
 * removes the root when the card animation ends, and then notifies the dismiss listener. Clicking
 * an item reports its position and then dismisses; the back key, the cancel button and taps on the
 * shadow go through cancel(), which dismisses and then notifies the cancel listener.
 */
package com.tencent.ams.mosaic.jsengine.common.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import unnamed.DimensionUtils;
import unnamed.MosaicLog;
import unnamed.WindowParamsHelper;

/**
 * Implements DialogInterface so that the click, cancel and dismiss listeners receive this view as
 * their dialog argument, like a normal dialog.
 */
public class ActionSheetDialog extends FrameLayout implements DialogInterface, AdapterView.OnItemClickListener {

    private static final String TAG = "ActionSheetDialog";

    /**
     * Read only by the shadow view's click handler.
     */
    private boolean mIsCanceledOnTouchOutside = true;
    /**
     * Gates only the back key; the cancel button calls cancel() whether or not this is set.
     */
    private boolean mCancelable = true;
    /**
     * Becomes true only after the window add succeeds, and dismiss() clears it first, so the exit
     * animations run at most once per successful show().
     */
    private boolean mShowing = false;
    private String mTitle;
    private String[] mItems;
    private String mCancelText;
    @NonNull
    private final ActionSheetView mView;
    /**
     * Set to null after the exit animation removes the view, so a dismissed instance cannot be
     * shown again: show() then only logs a warning and returns false.
     */
    private WindowManager mWindowManager;
    private final View mShadowView;
    private DialogInterface.OnClickListener mOnClickListener;
    private OnCancelListener mOnCancelListener;
    private OnDismissListener mOnDismissListener;

    /**
     * The shadow is added inside initBgShadowView before the card is added, so the shadow is drawn
     * underneath the card. ActionSheetView's constructor already calls refreshContent while the
     * title, items and cancel text are still null, so it starts with the title hidden and the
     * default cancel label.
     */
    public ActionSheetDialog(@NonNull Context context) {
        super(context);
        mShadowView = new View(context);
        initBgShadowView(context);
        mView = new ActionSheetView(context);
        initContentView();
        mWindowManager = getWindowManager(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(mView, layoutParams);
    }

    /**
     * The radii array holds x/y pairs for the top-left, top-right, bottom-right and bottom-left
     * corners, so only the two top corners get the 12 dp rounding.
     */
    private Drawable createCornerBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        float radius = DimensionUtils.dp(12f);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        return gradientDrawable;
    }

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Builds full-screen parameters for the overlay window. TRANSPARENT lets the semi-opaque
     * shadow show the app beneath it. From Android P on, the helper lets the window extend into a
     * short-edge display cutout.
     */
    private WindowManager.LayoutParams getWindowParams() {
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowParamsHelper.setLayoutInDisplayCutoutMode(windowParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        return windowParams;
    }

    private void hideCardView() {
        // Slides the card down by its own measured height while fading it out, both over 200 ms,
        // so it leaves the screen completely.
        Animator animator = ObjectAnimator.ofFloat(mView, "translationY", 0, mView.getHeight());
        animator.setInterpolator(new PathInterpolator(0.39f, 0f, 0.95f, 0.44f));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mView, "alpha", 1.0f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.play(animator).with(alpha);
        set.setDuration(200);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Window removal and the dismiss callback wait for the end of the animation so the
                // card stays visible while it slides out.
                if (mWindowManager != null) {
                    try {
                        // Any failure while removing the view is swallowed, so the dismiss
                        // listener is still notified.
                        mWindowManager.removeView(ActionSheetDialog.this);
                    } catch (Throwable th) {
                    }
                }
                mWindowManager = null;
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(ActionSheetDialog.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void hideShadowView() {
        // Uses the same 200 ms as the card so the shadow and the card disappear together.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mShadowView, "alpha", 1.0f, 0);
        animator.setDuration(200);
        animator.start();
    }

    private void initBgShadowView(Context context) {
        // Black with alpha 0x55, which dims the content behind the sheet.
        mShadowView.setBackgroundColor(0x55000000);
        mShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the dimmed area above the card lands on the shadow, because the card
                // sits on top of the shadow only at the bottom.
                if (mIsCanceledOnTouchOutside) {
                    cancel();
                }
            }
        });
        addView(mShadowView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initContentView() {
        mView.setBackground(createCornerBackground());
        mView.setOnItemClickListener(this);
    }

    private void showCardView() {
        // The 200 here is in pixels, not dp. The card rises 200 px while fading in over 270 ms.
        Animator animator = ObjectAnimator.ofFloat(mView, "translationY", 200, 0);
        animator.setInterpolator(new PathInterpolator(0.04f, 0.75f, 0.63F, 1.0f));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mView, "alpha", 0.0f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(animator).with(alpha);
        set.setDuration(270);
        set.start();
    }

    private void showShadowView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mShadowView, "alpha", 0, 1.0f);
        animator.setDuration(270);
        animator.start();
    }

    @Override
    public void cancel() {
        // dismiss() runs first, and the dismiss listener fires only when the exit animation ends.
        // So the cancel listener runs before it, and it also runs when the sheet is not showing.
        dismiss();
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(this);
        }
    }

    @Override
    public void dismiss() {
        if (mShowing) {
            mShowing = false;
            hideCardView();
            hideShadowView();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacting only on ACTION_UP handles each back press once. When the sheet is not
        // cancelable, the event falls through to normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mCancelable) {
            cancel();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnClickListener != null) {
            // The list has no header rows, so the position is a direct index into the items array.
            // The listener is called before the exit animation starts.
            mOnClickListener.onClick(ActionSheetDialog.this, position);
        }
        dismiss();
    }

    public void setCancelable(boolean value) {
        mCancelable = value;
    }

    public void setCanceledOnTouchOutside(boolean value) {
        mIsCanceledOnTouchOutside = value;
    }

    /**
     * Stores the array reference without copying it, and refreshes the card so the title, rows and
     * cancel label match. Returns this so calls can be chained.
     */
    public ActionSheetDialog setItems(String title, String[] items, String cancelText, DialogInterface.OnClickListener clickListener) {
        mTitle = title;
        mItems = items;
        mCancelText = cancelText;
        mOnClickListener = clickListener;
        mView.refreshContent();
        return this;
    }

    public ActionSheetDialog setOnCancelListener(OnCancelListener cancelListener) {
        mOnCancelListener = cancelListener;
        return this;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        mOnDismissListener = dismissListener;
    }

    public boolean show() {
        if (mWindowManager != null) {
            try {
                WindowManager.LayoutParams windowParams = getWindowParams();
                // If any step from the window add onward throws, the error is logged, mShowing
                // stays false and false is returned.
                mWindowManager.addView(this, windowParams);
                showCardView();
                showShadowView();
                mShowing = true;
                return true;
            } catch (Throwable th) {
                MosaicLog.errorWithThrowable(TAG, "show failed", th);
            }
        } else {
            MosaicLog.warning(TAG, "show failed: windowManager is null");
        }
        return false;
    }

    /**
     * A non-static inner class, so that it can read the outer dialog's title, items and cancel
     * text directly and call its cancel().
     */
    class ActionSheetView extends LinearLayout {
        /**
         * Has the same value as LinearLayout.VERTICAL, which it hides within this class.
         */
        static final int VERTICAL = 1;
        /**
         * Black with alpha 0x0D. It is shared by the title divider, the list dividers and the gap
         * above the cancel button.
         */
        static final int dividerColor = 0x0D000000;
        @NonNull
        TextView titleView;
        @NonNull
        View titleDivider;
        @NonNull
        ListView listView;
        @NonNull
        TextView cancelView;
        @NonNull
        BaseAdapter adapter;

        public ActionSheetView(Context context) {
            super(context);
            // The order of these calls sets the vertical order of the children. refreshContent
            // must run last because it uses the adapter and the views created by the add methods.
            setOrientation(VERTICAL);
            addTitleView(context);
            addListView(context);
            addCancelButton(context);
            refreshContent();
        }

        private void onCancelClick(View view) {
            cancel();
        }

        private void addCancelButton(Context context) {
            // 增加分隔区域
            View separateView = new View(context);
            // Adds an 8 dp tinted gap that sets the cancel button apart from the item rows.
            separateView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) DimensionUtils.dp(8)));
            separateView.setBackgroundColor(dividerColor);
            addView(separateView);

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setPadding(0, (int) DimensionUtils.dp(15), 0, (int) DimensionUtils.dp(15));
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            textView.setOnClickListener(v -> {
                onCancelClick(v);
            });
            addView(textView);
            cancelView = textView;
        }

        private void addListView(Context context) {
            listView = new ListView(context);
            // The adapter reads mItems live, so setItems only needs to notify it. A null array
            // gives zero rows.
            adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return mItems != null ? mItems.length : 0;
                }

                @Override
                public Object getItem(int position) {
                    // Valid only for positions below getCount(); there is no bounds check.
                    return mItems[position];
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Builds a new 50 dp row on every call instead of reusing convertView.
                    TextView textView = new TextView(getContext());
                    textView.setText(mItems[position]);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    textView.setTextColor(Color.BLACK);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) DimensionUtils.dp(50)));
                    return textView;
                }
            };
            listView.setAdapter(adapter);
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight((int) DimensionUtils.dp(1));
            listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(listView);
        }

        private void addTitleView(Context context) {
            TextView textView = new TextView(context);
            // mTitle is still null when the constructor runs. The real text and visibility are
            // applied later by refreshContent.
            textView.setText(mTitle);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Black with alpha 0x90, giving a lighter title than the black item text.
            textView.setTextColor(0x90000000);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) DimensionUtils.dp(50)));
            addView(textView);
            titleView = textView;

            View dividerView = new View(context);
            dividerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) DimensionUtils.dp(1)));
            dividerView.setBackgroundColor(dividerColor);
            addView(dividerView);
            titleDivider = dividerView;
        }

        /**
         * Re-reads the outer dialog's fields. A null or empty title hides both the title and its
         * divider, so no stray line is left at the top. An empty cancel text falls back to the
         * built-in default label.
         */
        public void refreshContent() {
            adapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(mTitle)) {
                titleView.setVisibility(GONE);
                titleDivider.setVisibility(GONE);
            } else {
                titleView.setText(mTitle);
                titleView.setVisibility(VISIBLE);
                titleDivider.setVisibility(VISIBLE);
            }
            cancelView.setText(TextUtils.isEmpty(mCancelText) ? "取消" : mCancelText);
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            listView.setOnItemClickListener(listener);
        }
    }
}
