// Stand-in for the Mosaic engine's animation layer (com.tencent.ams.mosaic.jsengine.animation.layer.b; obfuscated names as callers use them): size, margins and laid-out bounds.
package com.tencent.ams.mosaic.jsengine.animation.layer;

public class b {
    /** -1 means "fill the parent". */
    protected float width = -1f;
    protected float height = -1f;
    protected float marginLeft;
    protected float marginTop;
    protected float marginRight;
    protected float marginBottom;
    protected float x;
    protected float y;
    protected int layoutWidth;
    protected int layoutHeight;

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Bottom margin. */
    public float e() {
        return marginBottom;
    }

    /** Left margin. */
    public float f() {
        return marginLeft;
    }

    /** Right margin. */
    public float g() {
        return marginRight;
    }

    /** Top margin. */
    public float h() {
        return marginTop;
    }

    /** Places the layer at (left, top) with the given size. */
    public void o(float left, float top, int w, int h) {
        x = left;
        y = top;
        layoutWidth = w;
        layoutHeight = h;
    }
}
