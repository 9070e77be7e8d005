/*
 * Drawable that forwards drawing, sizing, state, level, alpha, filters and visibility to an inner
 * drawable kept in a shared ConstantState. It registers itself as the inner drawable's callback,
 * so invalidate and schedule requests from the inner drawable are reissued as its own. Subclasses
 * must call setState before anything else, because most methods dereference the state.
 * getConstantState hands out the state only when the inner drawable has one; copies built from it
 * clone the inner drawable through that drawable's own state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class WrappedDrawable extends Drawable implements Drawable.Callback {

    /**
     * Shared state owning the inner drawable. The copy constructor clones the inner drawable
     * through its constant state, using res when given.
     */
    abstract static class WrappedDrawableState extends ConstantState {
        Drawable mDrawable;
        private boolean mCheckedConstantState;
        private boolean mCanConstantState;
        int mChangingConfigurations;

        WrappedDrawableState(WrappedDrawableState orig, WrappedDrawable owner,
                             Resources res) {
            if (orig != null) {
                if (res != null) {
                    // Relies on the original inner drawable having a constant state, which isReady
                    // confirmed before the state was handed out.
                    mDrawable = orig.mDrawable.getConstantState().newDrawable(res);
                } else {
                    mDrawable = orig.mDrawable.getConstantState().newDrawable();
                }
                // The clone's callback points to the new owner, so invalidations reach the copy
                // rather than the original.
                mDrawable.setCallback(owner);
                mCanConstantState = true;
                // A copy made this way is marked copyable without checking again.
                mCheckedConstantState = true;
            }
        }

        WrappedDrawableState(Drawable drawable, WrappedDrawable owner) {
            mDrawable = drawable;
            // The copyability check is deferred to isReady.
            drawable.setCallback(owner);
        }

        boolean isReady() {
            // Checked once on first use; the cached answer is reused by later calls.
            if (!mCheckedConstantState) {
                mCanConstantState = mDrawable.getConstantState() != null;
                mCheckedConstantState = true;
            }
            return mCanConstantState;
        }

        @Override
        public int getChangingConfigurations() {
            return mChangingConfigurations;
        }
    }

    public Drawable getWrappedDrawable() {
        return mState.mDrawable;
    }

    private WrappedDrawableState mState;
    private boolean mMutated;

    protected void setState(WrappedDrawableState wrappedState) {
        mState = wrappedState;
    }

    @Override
    public void draw(Canvas canvas) {
        mState.mDrawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        // Combines the wrapper's own mask, the mask stored in the state, and the inner drawable's
        // mask.
        return super.getChangingConfigurations()
                | mState.mChangingConfigurations
                | mState.mDrawable.getChangingConfigurations();
    }

    @Override
    public ConstantState getConstantState() {
        if (mState.isReady()) {
            // Stores the combined mask before returning the state, so copies report the same
            // changing configurations.
            mState.mChangingConfigurations = getChangingConfigurations();
            return mState;
        }
        return null;
    }

    // overrides from Drawable

    @Override
    public int getIntrinsicHeight() {
        return mState.mDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mState.mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        final Drawable dr = mState.mDrawable;
        // Unlike the other forwards, this one is null-checked and gives 0 when no inner drawable
        // exists.
        return dr != null ? dr.getMinimumHeight() : 0;
    }

    @Override
    public int getMinimumWidth() {
        final Drawable dr = mState.mDrawable;
        return dr != null ? dr.getMinimumWidth() : 0;
    }

    @Override
    public int getOpacity() {
        return mState.mDrawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return mState.mDrawable.getPadding(padding);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Reissues the inner drawable's invalidation as the wrapper's own, so whatever hosts the
        // wrapper redraws.
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return mState.mDrawable.isStateful();
    }

    @Override
    public Drawable mutate() {
        // Mutates only once, and only when super.mutate returned this drawable. The inner drawable
        // is then mutated too, so changes stop affecting other holders of the shared inner
        // drawable.
        if (!mMutated && super.mutate() == this) {
            mState.mDrawable.mutate();
            mMutated = true;
        }
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mState.mDrawable.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        mState.mDrawable.setLevel(level);
        // Always invalidates and reports a change, even when the inner drawable's level handling
        // changed nothing.
        invalidateSelf();
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = mState.mDrawable.setState(state);
        // Bounds are reapplied to the inner drawable after every state change.
        onBoundsChange(getBounds());
        return changed;
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Scheduling requests from the inner drawable go out through this drawable's own callback.
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        mState.mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mState.mDrawable.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        mState.mDrawable.setDither(dither);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Returns the wrapper's own visibility change; the inner drawable's result is ignored.
        boolean changed = super.setVisible(visible, restart);
        mState.mDrawable.setVisible(visible, restart);
        return changed;
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // Unscheduling also goes out through this drawable's own callback.
        unscheduleSelf(what);
    }
}
