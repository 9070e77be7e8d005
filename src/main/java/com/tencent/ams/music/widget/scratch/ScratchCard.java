/*
 * Builds a scratch-card widget from a ScratchConfig. A rounded translucent panel shows a title and
 * subtitle above a prize area, whose background, logo and two text lines are covered by a
 * scratchable mask from ScratchViewHelper, with an AsyncGuideView layered on top. When the view
 * first gets a size, it flips in around the X axis, and the end of that flip starts the guide. The
 * first scratch removes the guide, and the helper's completion and progress events go to the
 * config's ScratchCallback. destroy releases the helper, animator listeners and guide, and after
 * it pause and resume do nothing.
 */
package com.tencent.ams.music.widget.scratch;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ams.music.widget.scratch.impl.AsyncGuideView;

import unnamed.ImageLoader;
import unnamed.MusicWidgetLog;
import unnamed.RoundCornerDrawable;
import unnamed.ScratchCallback;
import unnamed.ScratchConfig;
import unnamed.ScratchViewHelper;
import unnamed.ViewUtil;

public class ScratchCard extends LinearLayout {

    private static final String TAG = "ScratchCard";

    /**
     * Null once hideGuideView has run; pause, resume and the end of the flip animation all check
     * for that.
     */
    private AsyncGuideView guideView;
    private ObjectAnimator startAnimator;
    private ScratchViewHelper scratchViewHelper;
    /**
     * Set once by destroy and never reset. It stops the guide from starting after the flip and
     * turns pause and resume into no-ops.
     */
    private boolean destroyed = false;
    private ScratchConfig config;

    /**
     * ImageLoader is set up before init, because init and setBottomContainerBg call
     * ImageLoader.getInstance() for remote images.
     */
    public ScratchCard(ScratchConfig config) {
        super(config.getContext());
        this.config = config;
        initGlobalEnv();
        init();
    }

    /**
     * Detaches the guide from its container before destroying it, then drops the reference so
     * later calls skip it. Errors are logged, not thrown.
     */
    private void hideGuideView() {
        MusicWidgetLog.d(TAG, "hideGuideView");
        try {
            if (guideView != null) {
                ViewUtil.removeFromParent(guideView);
                guideView.destroy();
                guideView = null;
            }
        } catch (Throwable t) {
            MusicWidgetLog.e(TAG, "hideGuideView error", t);
        }
    }

    private void init() {
        setClipChildren(false);
        setClipToPadding(true);
        // The outer panel is a translucent rounded rectangle with 7 dp corners. The padding leaves
        // 12 dp above the title and 7 dp on the other sides.
        setBackground(ViewUtil.createRoundRectDrawable(Color.parseColor("#4D000000"), Color
            .parseColor("#4D000000"), 0, (int) ViewUtil.dipToPxFloat(7)));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(ViewUtil.dipToPx(7), ViewUtil.dipToPx(12),
            ViewUtil.dipToPx(7), ViewUtil.dipToPx(7));

        TextView mainTextView = new TextView(getContext());
        mainTextView.setTextColor(Color.WHITE);
        mainTextView.setMaxLines(1);
        mainTextView.setEllipsize(TextUtils.TruncateAt.END);
        mainTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mainTextView.setText(config.getMainText());
        LinearLayout.LayoutParams mainTextViewParams = new LinearLayout.LayoutParams(WRAP_CONTENT,
            WRAP_CONTENT);
        addView(mainTextView, mainTextViewParams);

        TextView subTextView = new TextView(getContext());
        subTextView.setTextColor(Color.parseColor("#CCFFFFFF"));
        subTextView.setMaxLines(1);
        subTextView.setEllipsize(TextUtils.TruncateAt.END);
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        subTextView.setText(config.getSubText());
        subTextView.setPadding(0, ViewUtil.dipToPx(4), 0, 0);
        LinearLayout.LayoutParams subTextViewParams = new LinearLayout.LayoutParams(WRAP_CONTENT,
            WRAP_CONTENT);
        addView(subTextView, subTextViewParams);

        // Fills all the space left under the two text lines, starting 12 dp below the subtitle. It
        // stacks the prize layer and the guide layer.
        FrameLayout container = new FrameLayout(getContext());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            MATCH_PARENT, MATCH_PARENT);
        containerParams.topMargin = ViewUtil.dipToPx(12);
        addView(container, containerParams);

        // The prize layer: its background comes from setBottomContainerBg, and its children are
        // what the mask hides until scratched.
        FrameLayout bottomContainer = new FrameLayout(getContext());
        setBottomContainerBg(bottomContainer);
        container.addView(bottomContainer, MATCH_PARENT, MATCH_PARENT);

        final ImageView logoImageView = new ImageView(getContext());
        // A ready bitmap wins over a logo URL. With neither, the logo view stays empty but still
        // takes its 67.5 by 45 dp slot; the URL load requests that same size.
        Bitmap logoBitmap = config.getLogoBitmap();
        if (logoBitmap != null) {
            logoImageView.setImageBitmap(logoBitmap);
        } else if (!TextUtils.isEmpty(config.getLogoUrl())) {
            ImageLoader.getInstance().loadImage(logoImageView, config.getLogoUrl(),
                ViewUtil.dipToPx(67.5f), ViewUtil.dipToPx(45), 0);
        }
        FrameLayout.LayoutParams logoImageLp = new FrameLayout.LayoutParams(ViewUtil.dipToPx(67.5f),
            ViewUtil.dipToPx(45));
        logoImageLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        logoImageLp.topMargin = ViewUtil.dipToPx(10);
        bottomContainer.addView(logoImageView, logoImageLp);

        TextView middleText = new TextView(getContext());
        middleText.setTextColor(Color.BLACK);
        middleText.setMaxLines(1);
        middleText.setEllipsize(TextUtils.TruncateAt.END);
        middleText.setTypeface(Typeface.DEFAULT_BOLD);
        middleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        middleText.setText(config.getMiddleText());
        FrameLayout.LayoutParams middleTextParams = new FrameLayout.LayoutParams(WRAP_CONTENT,
            WRAP_CONTENT);
        // Both lower texts hang from the bottom edge: the middle text sits 27.5 dp up, above the
        // smaller bottom text at 10 dp.
        middleTextParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        middleTextParams.bottomMargin = ViewUtil.dipToPx(27.5f);
        bottomContainer.addView(middleText, middleTextParams);

        TextView bottomText = new TextView(getContext());
        bottomText.setTextColor(Color.parseColor("#80000000"));
        bottomText.setMaxLines(1);
        bottomText.setEllipsize(TextUtils.TruncateAt.END);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        bottomText.setText(config.getBottomText());
        FrameLayout.LayoutParams bottomTextParams = new FrameLayout.LayoutParams(WRAP_CONTENT,
            WRAP_CONTENT);
        bottomTextParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bottomTextParams.bottomMargin = ViewUtil.dipToPx(10);
        bottomContainer.addView(bottomText, bottomTextParams);

        // The mask's corner radius matches the panel's 7 dp corners. ScratchViewHelper lays it
        // over bottomContainer using the configured scratch width and completion distance.
        GradientDrawable mask = ViewUtil.createGradientDrawable(new int[] {
            Color.parseColor("#FFFFFAC5"),
            Color.parseColor("#FFFFE865")
        }, (int) ViewUtil.dipToPxFloat(7));
        scratchViewHelper = new ScratchViewHelper();
        // The callback is read once here. When it is null, the helper's events are only logged.
        final ScratchCallback callback = config.getCallback();
        scratchViewHelper.attach(bottomContainer, mask,
            95, config.getScratchWidth(), config.getScratchCompleteDistance(), new ScratchViewHelper.Listener() {
                @Override
                public void onComplete(View maskView) {
                    MusicWidgetLog.d(TAG, "onComplete");
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onScratchUpdate(View maskView, int scrapedPercent, int scrapedDp) {
                    MusicWidgetLog.d(TAG, "onScratchUpdate, scrapedPercent:" + scrapedPercent + ", " +
                        "scrapedDp:" + scrapedDp);
                    if (callback != null) {
                        callback.onScratchUpdate(scrapedPercent, scrapedDp);
                    }
                }

                @Override
                public void onStart() {
                    // post queues the guide's removal on the UI thread to run after this callback
                    // returns, instead of changing the view tree while the helper is still
                    // handling the scratch.
                    MusicWidgetLog.d(TAG, "onStart");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            hideGuideView();
                        }
                    });
                }

                @Override
                public void onCompleteAnimationEnd() {
                    MusicWidgetLog.d(TAG, "onCompleteAnimationEnd");
                    if (callback != null) {
                        callback.onCompleteAnimationEnd();
                    }
                }
            });

        // Added after the prize layer, so FrameLayout draws the guide above it. Clipping is off so
        // the guide can draw past the container's edges.
        FrameLayout guideLayoutContainer = new FrameLayout(getContext());
        guideLayoutContainer.setClipChildren(false);
        container.addView(guideLayoutContainer, MATCH_PARENT, MATCH_PARENT);
        guideView = new AsyncGuideView(getContext());
        guideView.setAnimationTimeMills(config.getGuideAnimationTimeMills());
        guideView.setLineWidthDp(config.getGuideLineWidthDp());
        guideLayoutContainer.addView(guideView, MATCH_PARENT, MATCH_PARENT);
    }

    private void initGlobalEnv() {
        ImageLoader.init(getContext());
    }

    /**
     * Listeners on an earlier animator are removed first, so only the newest flip's end can start
     * the guide.
     */
    private void playStartAnimation() {
        MusicWidgetLog.d(TAG, "playStartAnimation");
        if (startAnimator != null) {
            startAnimator.removeAllListeners();
        }
        startAnimator = ObjectAnimator.ofFloat(this, "rotationX", 90f, 0f);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Camera distance is scaled by screen density, so the perspective of the 90 degree tilt
        // looks alike on different screens.
        setCameraDistance(3500f * density);
        startAnimator.setDuration(400L);
        startAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                MusicWidgetLog.d(TAG, "playStartAnimation, onAnimationEnd");
                // If scratching already removed the guide or destroy has run, the flip ends
                // without starting anything.
                if (guideView != null && !destroyed) {
                    MusicWidgetLog.d(TAG, "playStartAnimation, onAnimationEnd, start guide view");
                    guideView.start();
                }
            }
        });
        startAnimator.start();
    }

    /**
     * Picks the prize-layer background in this order: the config bitmap, then the image at the
     * background URL, then a default gradient with 7 dp corners. The bitmap is wrapped in
     * RoundCornerDrawable with all eight radii, an x and y pair per corner, set to 7 dp. The URL
     * path falls back to the same default gradient when loading yields null. The bitmap and the
     * loaded result are applied through runOnMainThread; the default gradient is set directly.
     */
    private void setBottomContainerBg(final FrameLayout container) {
        MusicWidgetLog.d(TAG, "setBottomContainerBg, url: " + config.getBackgroundUrl());
        final Bitmap bitmap = config.getBackgroundBitmap();
        if (bitmap != null) {
            MusicWidgetLog.d(TAG, "setBottomContainerBg, has bitmap: " + bitmap);
            ViewUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        int radius = ViewUtil.dipToPx(7);
                        RoundCornerDrawable roundBitmapDrawable = new RoundCornerDrawable(drawable,
                            new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
                        container.setBackground(roundBitmapDrawable);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        } else if (!TextUtils.isEmpty(config.getBackgroundUrl())) {
            ImageLoader.getInstance().loadDrawable(config.getBackgroundUrl(),
                0, 0, ViewUtil.dipToPx(7),
                new ValueCallback<Drawable>() {
                    @Override
                    public void onReceiveValue(final Drawable value) {
                        ViewUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (value != null) {
                                    container.setBackground(value);
                                } else {
                                    GradientDrawable tmpBg = ViewUtil.createGradientDrawable(
                                        new int[] { Color.parseColor("#FFFFE865"),
                                            Color.parseColor("#FFFF9D0B") },
                                        (int) ViewUtil.dipToPxFloat(7));
                                    container.setBackground(tmpBg);
                                }
                            }
                        });
                    }
                });
        } else {
            container.setBackground(ViewUtil.createGradientDrawable(new int[] {
                Color.parseColor("#FFFFE865"),
                Color.parseColor("#FFFF9D0B")
            }, (int) ViewUtil.dipToPxFloat(7)));
        }
    }

    /**
     * destroyed is set before anything is released, so a pending flip end and later pause or
     * resume calls do nothing. The animator only loses its listeners, so a flip still running
     * finishes without starting the guide. guideView keeps its reference after being destroyed,
     * and the destroyed flag stops its further use.
     */
    public void destroy() {
        MusicWidgetLog.d(TAG, "destroy");
        destroyed = true;
        try {
            if (scratchViewHelper != null) {
                scratchViewHelper.release();
                scratchViewHelper = null;
            }
            if (startAnimator != null) {
                startAnimator.removeAllListeners();
                startAnimator = null;
            }
            if (guideView != null) {
                guideView.destroy();
            }
        } catch (Throwable th) {
            MusicWidgetLog.e(TAG, "destroy error", th);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Clipping is disabled on the parent too, so the flip animation and the guide can draw
        // outside this view's bounds. The parent is known only once the card is attached.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
            ((ViewGroup) parent).setClipToPadding(true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both dimensions must be positive and both must change. The first layout from 0 by 0 to
        // 300 by 200 plays the flip; a change from 300 by 200 to 320 by 200 does not, because the
        // height stayed the same.
        if (w > 0 && h > 0 && w != oldw && h != oldh) {
            playStartAnimation();
        }
    }

    public void pause() {
        // Only the guide animation is paused here. Nothing happens after destroy, or once
        // hideGuideView has removed the guide.
        if (destroyed) {
            return;
        }
        if (guideView != null) {
            guideView.pause();
        }
    }

    public void resume() {
        // Mirrors pause: only the guide resumes, and only while it still exists and the card is
        // not destroyed.
        if (destroyed) {
            return;
        }
        if (guideView != null) {
            guideView.resume();
        }
    }
}
