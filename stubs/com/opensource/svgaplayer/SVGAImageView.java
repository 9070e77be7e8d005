// Stand-in for SVGAPlayer's view (com.opensource.svgaplayer.SVGAImageView): steps the drawable's frames over time; drawing is a stand-in.
package com.opensource.svgaplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Plays the current SVGADrawable from its first frame, repeating. */
    public void startAnimation() {
        stopAnimation();
        Drawable d = getDrawable();
        if (!(d instanceof SVGADrawable)) {
            return;
        }
        final SVGADrawable drawable = (SVGADrawable) d;
        SVGAVideoEntity video = drawable.getVideoItem();
        int frames = video == null ? 0 : video.getFrames();
        if (frames <= 0) {
            return;
        }
        animator = ValueAnimator.ofInt(0, frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(frames * 1000L / video.getFPS());
        // This stub always repeats, while SVGAPlayer's view takes its repeat count from its loops
        // setting.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> drawable.setCurrentFrame((Integer) a.getAnimatedValue()));
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
