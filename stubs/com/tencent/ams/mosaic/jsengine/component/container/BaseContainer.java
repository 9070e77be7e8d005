// Stand-in for the Mosaic engine's base of container components (com.tencent.ams.mosaic.jsengine.component.container.BaseContainer): keeps the children and adds their views in order.
package com.tencent.ams.mosaic.jsengine.component.container;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.ams.mosaic.jsengine.component.ComponentBase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseContainer extends ComponentBase {
    protected final List<ComponentBase> mChildren = new ArrayList<>();

    public BaseContainer(Context context, String id, float designWidth, float designHeight) {
        super(context, id, designWidth, designHeight);
    }

    @Override
    public abstract ViewGroup getView();

    protected abstract String tag();

    /** Where the child goes among the children; -1 for the end. */
    protected int getChildIndex(ComponentBase child) {
        return -1;
    }

    /**
     * Records the child. True means there is nothing more to do (no child, or already added); false
     * lets the subclass lay the child's view out.
     */
    public boolean addChild(ComponentBase child) {
        if (child == null || mChildren.contains(child)) {
            return true;
        }
        int index = getChildIndex(child);
        if (index < 0 || index > mChildren.size()) {
            mChildren.add(child);
        } else {
            mChildren.add(index, child);
        }
        return false;
    }

    public boolean removeChild(ComponentBase child) {
        if (child == null || !mChildren.remove(child)) {
            return false;
        }
        View view = child.getView();
        if (view != null && view.getParent() == getView()) {
            getView().removeView(view);
        }
        return true;
    }

    protected int getChildWidth(ComponentBase child) {
        return child == null ? ViewGroup.LayoutParams.WRAP_CONTENT : child.getWidth();
    }

    protected int getChildHeight(ComponentBase child) {
        return child == null ? ViewGroup.LayoutParams.WRAP_CONTENT : child.getHeight();
    }

    /** Adds the child's view (taken from any old parent) at its index; errors are logged. */
    protected void safeAddChild(ComponentBase child, ViewGroup parent, ViewGroup.LayoutParams params) {
        if (child == null || parent == null) {
            return;
        }
        View view = child.getView();
        if (view == null) {
            return;
        }
        try {
            ViewParent old = view.getParent();
            if (old instanceof ViewGroup) {
                ((ViewGroup) old).removeView(view);
            }
            int index = getChildIndex(child);
            if (index < 0 || index > parent.getChildCount()) {
                parent.addView(view, params);
            } else {
                parent.addView(view, index, params);
            }
        } catch (Throwable t) {
            Log.e(tag(), "safeAddChild failed", t);
        }
    }

    /** Gravity from an align string such as "center", "left|bottom" or "centerHorizontal". */
    protected int covertAlignSplice(String align) {
        if (TextUtils.isEmpty(align)) {
            return Gravity.NO_GRAVITY;
        }
        int gravity = 0;
        for (String part : align.split("\\|")) {
            switch (part.trim()) {
                case "left":
                    gravity |= Gravity.LEFT;
                    break;
                case "right":
                    gravity |= Gravity.RIGHT;
                    break;
                case "top":
                    gravity |= Gravity.TOP;
                    break;
                case "bottom":
                    gravity |= Gravity.BOTTOM;
                    break;
                case "center":
                    gravity |= Gravity.CENTER;
                    break;
                case "centerHorizontal":
                    gravity |= Gravity.CENTER_HORIZONTAL;
                    break;
                case "centerVertical":
                    gravity |= Gravity.CENTER_VERTICAL;
                    break;
                default:
                    break;
            }
        }
        return gravity;
    }

    /** Box shadows are drawn by the JS engine's renderer; there is none here. */
    public void drawBoxShadow(Canvas canvas) {
    }

    public void onDraw(Canvas canvas) {
    }
}
