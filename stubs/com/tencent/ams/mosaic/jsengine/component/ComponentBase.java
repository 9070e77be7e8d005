// Stand-in for the Mosaic engine's base of every component (com.tencent.ams.mosaic.jsengine.component.ComponentBase): layout values a container reads, set from JS in the real engine.
package com.tencent.ams.mosaic.jsengine.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ComponentBase implements Component {
    /** The value of a position edge that was not set. */
    public static final float UNSET = -99198.0F;
    public static final int POSITION_FIXED = 3;

    protected final Context mContext;
    protected final String mId;
    protected final float mDesignWidth;
    protected final float mDesignHeight;

    private int zIndex = -1;
    private int positionType = 0;
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;
    private String alignParent;
    private float left = UNSET;
    private float right = UNSET;
    private float top = UNSET;
    private float bottom = UNSET;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ComponentBase(Context context, String id, float designWidth, float designHeight) {
        this.mContext = context;
        this.mId = id;
        this.mDesignWidth = designWidth;
        this.mDesignHeight = designHeight;
    }

    public abstract View getView();

    public String getId() {
        return mId;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        this.leftMargin = left;
        this.topMargin = top;
        this.rightMargin = right;
        this.bottomMargin = bottom;
    }

    public String getAlignParent() {
        return alignParent;
    }

    public void setAlignParent(String alignParent) {
        this.alignParent = alignParent;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return bottom;
    }

    public void setPosition(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
