// Stand-in for MPAndroidChart (com.github.mikephil.charting.animation.ChartAnimator): the chart's animation phases (no animation: full).
package com.github.mikephil.charting.animation;

/**
 * Phases change only through the setters; nothing animates them.
 */
public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }
}
