/*
 * Applies a stacked-card effect to pages by their position. Page 0 is shown in front and pages
 * behind it shrink geometrically, fade and shift down by a fixed step. A page leaving toward
 * negative positions fades out while sliding by backOffset. The setters tune these values and take
 * effect on the next transformPage call.
 */
package com.tencent.ams.mosaic.jsengine.component.container.pager.viewpager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.utils.Utils;

public class VerticalStackTransformer extends VerticalBaseTransformer {

    private static final String TAG = "VerticalStackTransformer";

    private float stackOffset = Utils.dp2px(8f);
    private float scaleFactor = 0.94F;
    private float backOffset = Utils.dp2px(40f);
    /**
     * Sets how many pages behind the front one get the stack treatment; the stack branch covers
     * positions up to stackCount + 1.
     */
    private int stackCount = 4;


    public VerticalStackTransformer(Context context) {
    }

    /**
     * Uses the FrameLayout's first child as the content when it has one, otherwise the view
     * itself, so the pivot centres on the visible content.
     */
    private View getContentView(View view) {
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            if (frameLayout.getChildCount() > 0) {
                View contentView = frameLayout.getChildAt(0);
                if (contentView != null) {
                    return contentView;
                }
            }
        }
        return view;
    }

    @Override
    protected void transformPage(View view, float position) {
        // A zero width means the view is not yet laid out, so any transform would use zero sizes.
        if (view.getWidth() == 0) {
            return;
        }

        View contentView = getContentView(view);

        // Example with scaleFactor 0.94: position 1 gives 0.94 and position 2 gives about 0.884.
        // Negative positions give a scale above 1.
        float scale = (float) Math.pow(scaleFactor, position);

        view.setScaleX(scale);
        view.setScaleY(scale);

        view.setPivotX(contentView.getX() + contentView.getWidth() / 2f);
        view.setPivotY(contentView.getY() + contentView.getHeight() / 2f);
        view.setTranslationY(-view.getHeight() * position);

        if (position < 0f) {
            if (position >= -1.0f) {
                // At position -0.25 the alpha is 0.75; it reaches 0 at -1.
                view.setAlpha(1 + position);
                view.setTranslationY(-view.getHeight() * position + backOffset * position);
            } else {
                // Pages further back than -1 are hidden and their translation is reset.
                view.setAlpha(0f);
                view.setTranslationY(0f);
            }
            view.setClickable(true);
        } else if (position <= stackCount + 1) {
            // stack page
            view.setAlpha(0.4F * (stackCount + 1 - position));
            view.setClickable(false);
            // The (1 - scale) term moves the shrunken page down by half the height it lost. The
            // stackOffset term then adds one step per position, so the cards peek out below one
            // another.
            view.setTranslationY(-view.getHeight() * position
                    + (1 - scale) * contentView.getHeight() * 0.5f
                    + stackOffset * position);
        }
    }

    public void setBackOffset(float backOffset) {
        this.backOffset = backOffset;
    }

    public void setStackCount(int stackCount) {
        this.stackCount = stackCount;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setStackOffset(float stackOffset) {
        this.stackOffset = stackOffset;
    }
}
